/*
 * An activity hosts a rate selector screen whose state and actions all come from
 * PriteRenViewModel. createIntent puts a PriteRenConfig under the extra "PAPER_RATE_PARAM", and
 * that config is handed to the view model when the view model is created. drawContent collects the
 * view model's screen state and renders the selector from it. It also shows or resets the sheet
 * holding the cancel-migration modal as the state's visibility flag changes. Back presses go to
 * the view model rather than closing the activity directly.
 */
package hr.vellenex.wallet.priteren

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.analytics.enableEdgeToEdge
import app.mireza.composables.CancelMigrationModal
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost
import priteren.ui.PriteRenSelectorScreenContent

/**
 * Activity responsible for selecting a paper wallet rate
 */
class PriteRenSelectorActivity : ScaffoldActivity() {

    /**
     * Paper rate view model
     */
    private val viewModel: PriteRenViewModel by viewModel {
        // The key must match the one written in createIntent; if the extra is absent, null is
        // passed to the view model.
        parametersOf(intent.getParcelableExtra<PriteRenConfig?>("PAPER_RATE_PARAM"))
    }

    /**
     * Screen content Composable
     */
    @Composable
    override fun SheetContentHost.drawContent() {
        // Screen State
        val priteRenScreenState = viewModel.screenState.collectAsStateWithLifecycle()

        // Open or close the modal with cancel migration if state changes
        LaunchedEffect(priteRenScreenState.value.bottomModalIsVisible) {
            // The effect restarts only when bottomModalIsVisible changes, so other state updates
            // never re-show or reset the sheet.
            if (priteRenScreenState.value.bottomModalIsVisible) {
                scaffoldState.show()
            } else {
                scaffoldState.reset()
            }
        }

        // Both this screen's back action and the modal's cancel route to onCancelClicked.
        PriteRenSelectorScreenContent(
            percent = priteRenScreenState.value.selectedRate,
            label = priteRenScreenState.value.rateRuleLabel,
            min = priteRenScreenState.value.minValue,
            max = priteRenScreenState.value.maxValue,
            enabled = priteRenScreenState.value.isValidateButtonEnabled,
            loading = priteRenScreenState.value.isValidateButtonLoading,
            onBackPressed = viewModel::onCancelClicked,
            onValueChanged = viewModel::onSelectedCardRateChanged,
            onDone = viewModel::savePriteRen
        )

        setHeaderContent {
            CancelMigrationModal(
                onCancelClicked = viewModel::onCancelClicked,
                onValidateClicked = viewModel::onValidateModal
            )
        }
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        openScreen(viewModel, this)

        // This enabled callback consumes every back press, so the view model decides what back
        // does.
        onBackPressedDispatcher.addCallback {
            viewModel.onBackPressed()
        }
    }

    //region Launcher
    companion object {
        fun createIntent(
            context: Context,
            priteRenConfig: PriteRenConfig
        ): Intent {
            return Intent(context, PriteRenSelectorActivity::class.java)
                .putExtra("PAPER_RATE_PARAM", priteRenConfig)
        }
    }
    //endregion
}
