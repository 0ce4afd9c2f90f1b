/*
 * Shows the activation code entry screen and fills it from SMS text that the user agrees to share.
 * The SMS retriever emits events that onViewCreated collects, passing only read message content on
 * to the presenter. The Compose content draws the screen only while the presenter's state is
 * InputCode. The resend button is throttled, and each accepted resend restarts SMS listening and
 * asks the presenter to retry.
 */
package hr.vellenex.smsverify

import app.activation.BaseScaPresenter
import app.activation.InputCode
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldFragment
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import phone.ScaCodeScreen
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import org.koin.androidx.viewmodel.resolveViewModel

internal class ScaCodeFragment : ScaffoldFragment() {

    // The presenter is shared with the hosting activity
    private val viewModel: BaseScaPresenter by lazy(LazyThreadSafetyMode.NONE) {
        // Uses the activity as the store owner, so this property must not be read before the
        // fragment is attached.
        val owner: ViewModelStoreOwner = requireActivity()
        val viewModelStore = owner.viewModelStore
        // Takes the activity's creation extras when the activity is a ComponentActivity, otherwise
        // the fragment's own.
        val creationExtras = (owner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: defaultViewModelCreationExtras
        resolveViewModel(
            vmClass = BaseScaPresenter::class,
            viewModelStore = viewModelStore,
            extras = creationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    /**
     * Built while the fragment is constructed, because building it registers an activity result
     * launcher, which has to happen before the fragment starts.
     */
    private val smsRetriever = createSmsRetriever()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flow carries every SmsEvent, not just errors; Timeout, ConsentFailed and Failure are
        // ignored here.
        smsRetriever.observeErrors()
            .collectOnLifecycle { event ->
                if (event is SmsEvent.MessageRead) {
                    viewModel.sendSmsContent(event.content)
                }
            }
    }

    @androidx.compose.runtime.Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        // While the state is anything other than InputCode, this content draws nothing.
        val state = uiState as? InputCode ?: return
        // Starting at 0 lets the first resend through; after a click at time t, a click at t+4000
        // is ignored and one at t+10000 is accepted.
        var lastClickTime by androidx.compose.runtime.remember { androidx.compose.runtime.mutableLongStateOf(0L) }

        ScaCodeScreen(
            activationCode = state.activationCode,
            isCodeComplete = state.canActivateDevice,
            isConfirmEnabled = !state.isActivatingDevice,
            onActivationCodeChanged = viewModel::submitCode,
            onResendCodeClicked = {
                val currentTime = System.currentTimeMillis()

                // Resend requests within 10 seconds of the previous one are ignored
                if (currentTime - lastClickTime >= 10_000L) {
                    lastClickTime = currentTime

                    // Restarts SMS listening before the presenter requests a new code, so the new
                    // message can be caught.
                    smsRetriever.reset()
                    viewModel.retry()
                }
            },
            onConfirmClicked = viewModel::startActivation
        )
    }

    companion object {
        fun create() = ScaCodeFragment()
    }
}
