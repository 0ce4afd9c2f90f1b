/*
 * Runs the KYC flow. A view model is built from the launching intent's extras and URI, and it
 * drives both the Compose UI and one-off events. Content waits for form data, passes it and the
 * current screen state to ScreenContent, then switches the scaffold between sheet and fullscreen
 * by state. onCreate collects events, binds the view model and registers it as a lifecycle
 * observer. createIntent writes the two extras that the view model reads back.
 */
package hr.vellenex.kyc

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.common.openInBrowser
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.pot.PotMode
import app.toast.SheetContentHost
import app.analytics.enableEdgeToEdge
import app.base.ui.collectWithLifecycle
import java.io.Serializable

class KycActivity : ScaffoldActivity() {

    /**
     * The parameters are positional: redirect intent, redirect data parsed from the intent's URI
     * (null when the intent has no data), and use case.
     */
    private val viewModel: KycLifecycleObserver by viewModel {
        parametersOf(
            @Suppress("DEPRECATION") intent.getParcelableExtra<Parcelable>("redirectIntent"),
            intent.data?.let { KycRedirectData.fromUri(it, resources) },
            if (Build.VERSION.SDK_INT >= 33) {
                // From API 33 the typed getSerializableExtra is used; older versions fall back to
                // the deprecated untyped call.
                intent.getSerializableExtra("kycUseCase", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getSerializableExtra("kycUseCase")
            },
        )
    }

    @Composable
    override fun SheetContentHost.Content() {
        // Until form data is available nothing is composed, so both ScreenContent and the scaffold
        // switch below are skipped.
        val formData = viewModel.formData.collectAsStateWithLifecycle().value
            ?: return
        val screenState = viewModel.screenState.collectAsStateWithLifecycle()
        val currentState = screenState.value

        ScreenContent(
            host = this,
            formData = formData,
            state = currentState,
            onNoValidIdCard = viewModel::onNoValidIdCard,
            onVerifiedClicked = viewModel::onVerifiedClicked,
            onKycFormBackPressed = viewModel::onKycFormBackPressed,
            // The pending modal's Close leaves the screen, as its dismissal by the user does (showSheet below).
            onDismiss = { scaffoldState.reset(); finish() },
            onKycFormValidate = viewModel::submitForm,
            onFinish = this@KycActivity::finish,
        )

        // Runs on each recomposition. Both incentive states show a sheet whose dismissal finishes
        // the activity, KycForm goes fullscreen, and any other state leaves the scaffold as it is.
        when (currentState) {
            is KycScreenState.Incentive, KycScreenState.IncentivePending -> {
                scaffoldState.dismiss()
                scaffoldState.showSheet { finish() }
            }
            is KycScreenState.KycForm -> {
                scaffoldState.dismiss()
                scaffoldState.showFullscreen()
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Every KycEvent from the view model is routed to handleAction.
        collectWithLifecycle(viewModel.events, Lifecycle.State.CREATED) {
            handleAction(it)
        }

        viewModel.bindViewModel(this)

        lifecycle.addObserver(viewModel)
    }

    private fun handleAction(action: KycEvent) {
        when (action) {
            is KycEvent.Redirect -> openInBrowser(action.url, this)
            is KycEvent.LaunchIntent -> {
                // After handing off to the target intent the activity finishes; a Redirect opens
                // the browser and keeps it open.
                startActivity(action.intent)
                this@KycActivity.finish()
            }
        }
    }

    companion object {
        /**
         * Both arguments are optional; the keys must match the ones read in the viewModel block.
         */
        fun createIntent(context: Context, redirectIntent: Intent? = null, useCase: PotMode? = null): Intent =
            Intent(context, KycActivity::class.java)
                .putExtra("redirectIntent", redirectIntent)
                .putExtra("kycUseCase", useCase)
    }
}
