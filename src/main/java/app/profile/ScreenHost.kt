package app.profile

import android.content.Context
import android.view.ViewGroup
import app.common.AppIntents

interface ScreenHost {

    // Not "context": a Fragment that is a ScreenHost already has getContext(), which this would clash with on the JVM.
    val hostContext: Context
    val containerView: ViewGroup
    fun showAlert(data: AlertData)

    // Falls back to a generic success or error text when the data carries no message.
    fun showSnackbar(data: SnackbarData) {
        // Precedence is the literal message, then the resource id, then generic text chosen by
        // isError.
        val primaryText = data.message
            ?: ((data.messageResId?.let(hostContext::getString))) ?: if (data.isError) hostContext.getString(
            app.common.R.string.post_error
        ) else hostContext.getString(app.common.R.string.post_success)
        // Null when there is no action or it carries neither text.
        val actionText = data.snackbarAction?.message
            ?: data.snackbarAction?.messageResId?.let(hostContext::getString)
        // isError picks showMessage over showNotice; both get identical arguments.
        if (data.isError) AppIntents.showMessage(
            hostContext,
            containerView,
            primaryText,
            actionText,
            data.snackbarAction?.action,
            data.showBetweenActivities
        )
        else AppIntents.showNotice(
            hostContext,
            containerView,
            primaryText,
            actionText,
            data.snackbarAction?.action,
            data.showBetweenActivities
        )
    }

    fun BaseViewModel.bindViewModel(screen: ScreenHost)

    // Binds the view model's events to the given screen (usually this host) in call form.
    fun observeViewModel(viewModel: BaseViewModel, screen: ScreenHost) {
        with(viewModel) { bindViewModel(screen) }
    }
    fun closeScreen(closeScreen: CloseScreen)

}
