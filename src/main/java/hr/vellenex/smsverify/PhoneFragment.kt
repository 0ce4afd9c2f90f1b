/*
 * Shows a Compose phone-number confirmation screen whenever the activity-scoped presenter's UI
 * state is SendSmsState. The state flow is collected with lifecycle awareness, so the screen
 * recomposes on each new state, and both user actions are routed back into the presenter.
 */
package hr.vellenex.smsverify

import app.activation.BaseScaPresenter
import app.activation.SendSmsState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import phone.ScaPhoneScreen
import designsystem.theme.setThemedContent
import app.ui.BaseFragment

class PhoneFragment : BaseFragment() {

    companion object {

        @Suppress("UNUSED")
        fun createInstance(): PhoneFragment {
            return PhoneFragment()
        }
    }

    /**
     * Obtained from the hosting activity, so sibling fragments in that activity share this
     * presenter and its state.
     */
    private val viewModel: BaseScaPresenter by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            setThemedContent {
                val screenState = viewModel
                    .uiState
                    .collectAsStateWithLifecycle()
                    .value

                // Other states render nothing
                if (screenState is SendSmsState) {
                    // Input is disabled while an SMS is being sent, which blocks repeated
                    // activation requests; a null phone number is shown as empty text.
                    ScaPhoneScreen(
                        phoneNumber = screenState.phoneNumber ?: "",
                        enabled = !screenState.isSendingSms,
                        onWrongNumberClicked = viewModel::goToHelp,
                        onConfirmClicked = viewModel::startActivation
                    )
                }
            }
        }
    }
}
