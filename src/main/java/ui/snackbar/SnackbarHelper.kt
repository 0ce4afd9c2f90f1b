package ui.snackbar

import android.view.ViewGroup
import inappmessage.InappMessage

object SnackbarHelper {

    @JvmStatic
    fun showErrorSnackbar(
        view: ViewGroup,
        message: String,
        actionMessage: String? = null,
        action: (() -> Unit)? = null
    ) {
        // Differs from showSnackbar only by isError = true; actionMessage and action stay null
        // unless supplied.
        InappMessage.from(view).show(
            isError = true,
            message = message,
            actionMessage = actionMessage,
            action = action
        )
    }

    @JvmStatic
    fun showSnackbar(
        view: ViewGroup,
        message: String,
        actionMessage: String? = null,
        action: (() -> Unit)? = null
    ) {
        InappMessage.from(view).show(
            isError = false,
            message = message,
            actionMessage = actionMessage,
            action = action
        )
    }
}
