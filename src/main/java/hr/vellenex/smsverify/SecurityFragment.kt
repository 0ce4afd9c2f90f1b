/*
 * Shows a stateless Compose security information screen whose three actions (opening the FAQ,
 * starting activation and cancelling it) are forwarded to the activity-scoped presenter.
 */
package hr.vellenex.smsverify

import app.activation.BaseScaPresenter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import phone.securityScreen
import designsystem.theme.setThemedContent
import app.ui.BaseFragment

class SecurityFragment : BaseFragment() {

    companion object {

        @Suppress("UNUSED")
        fun createInstance(): SecurityFragment {
            return SecurityFragment()
        }
    }

    /**
     * Taken from the hosting activity, so when it is hosted alongside PhoneFragment both drive one
     * presenter instance.
     */
    private val viewModel: BaseScaPresenter by activityViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            setThemedContent {
                // Unlike PhoneFragment, it renders regardless of the presenter's current state.
                securityScreen(
                    onLearnMoreClicked = viewModel::openFaq,
                    onValidateClicked = viewModel::startActivation,
                    onCancelClicked = viewModel::cancelActivation
                )
            }
        }
    }
}
