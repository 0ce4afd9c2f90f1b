/*
 * Hosts a donation screen for one charity. The charity from the launching intent is passed as a
 * parameter to the Koin-supplied view model. That view model's screen state drives TalbeRenScreen,
 * and the screen's callbacks go back to it. View-model events are handled in two places: the
 * composable hides the keyboard, and onCreate opens the congratulation screen after a successful
 * donation, whose result then becomes this activity's result.
 */
package hr.vellenex.charity.activities.talberen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import hr.vellenex.charity.activities.CongratulationActivity
import hr.vellenex.core.remotemodels.charity.Charity
import app.base.ui.collectWithLifecycle
import app.common.finishWithResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost
import app.talberen.TalbeRenScreen
import app.analytics.enableEdgeToEdge

class TalbeRenActivity : ScaffoldActivity() {

    private val viewModel: TalbeRenViewModel by viewModel {
        // Reads the extra under the same key createIntent writes; the safe cast leaves the
        // parameter null when the extra is missing or not Parcelable.
        parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA_CHARITY) as? Parcelable)
    }

    /**
     * Registered as a field so it exists before the activity starts; the launched screen's result
     * code and data are passed on unchanged as this activity finishes.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        finishWithResult(it.resultCode, it.data)
    }

    @Composable
    override fun SheetContentHost.Content() {
        val viewState by viewModel.screenState.collectAsStateWithLifecycle()
        val keyboardController = LocalSoftwareKeyboardController.current
        // Keyed on Unit, this collection starts once when the content enters composition and is
        // cancelled when it leaves; it acts only on HideKeyboard.
        LaunchedEffect(Unit) {
            viewModel.events.collect { event ->
                when (event) {
                    TalbeRenViewModel.Event.HideKeyboard -> keyboardController?.hide()
                    else -> {
                    }
                }
            }
        }
        TalbeRenScreen(
            text = viewState.userBalance,
            isButtonEnabled = viewState.isBottomButtonEnabled,
            isLoading = viewState.isBottomButtonLoading,
            isError = viewState.displayInsufficientBalanceError,
            onTextChange = viewModel::onDonationAmountChanged,
            onDonateClick = viewModel::onBottomButtonClicked,
            onBackClick = ::finish,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        openScreen(viewModel, this)
        // A second collector of the same events, tied to the activity lifecycle; it handles only
        // DonationSuccess, wrapping its charity and donation into the congratulation screen's
        // extra.
        this.collectWithLifecycle(viewModel.events) { event ->
            when (event) {
                is TalbeRenViewModel.Event.DonationSuccess -> {
                    CongratulationActivity.createIntent(
                        this,
                        CongratulationActivity.Extra.TalbeRen(
                            charity = event.charity,
                            donation = event.donation
                        )
                    ).also(resultLauncher::launch)
                }
                else -> {
                }
            }
        }
    }

    companion object {
        private const val EXTRA_CHARITY = "charity"

        fun createIntent(context: Context, charity: Charity): Intent {
            return Intent(context, TalbeRenActivity::class.java)
                .putExtra(EXTRA_CHARITY, charity)
        }
    }
}
