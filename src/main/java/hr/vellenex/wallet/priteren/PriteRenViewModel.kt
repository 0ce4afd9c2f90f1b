package hr.vellenex.wallet.priteren

import androidx.compose.ui.text.input.TextFieldValue
import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel for paper rate selector
 */
abstract class PriteRenViewModel : BaseViewModel() {
    /**
     * Config is nullable because the launching intent may lack the extra; the activity renders
     * every other field as given.
     */
    data class ScreenState(
        val priteRenConfig: PriteRenConfig?,
        val selectedRate: Int,
        val minValue: Int,
        val maxValue: Int,
        val isValidateButtonEnabled: Boolean,
        val isValidateButtonLoading: Boolean,
        val bottomModalIsVisible: Boolean,
        val rateRuleLabel: RateLabel
    )

    /**
     * Collected with lifecycle awareness, so updates reach the UI only while the activity is at
     * least started.
     */
    abstract val screenState: StateFlow<ScreenState>

    /**
     * Event triggered when cancel button is clicked
     */
    abstract fun onCancelClicked()

    /**
     * Event when user wants to validate modal
     */
    abstract fun onValidateModal()

    /**
     * Event when card rate has changed
     */
    abstract fun onSelectedCardRateChanged(rate: TextFieldValue)

    /**
     * Event when user clicks on save button
     */
    abstract fun savePriteRen()

    /**
     * Handle back navigation
     */
    abstract fun onBackPressed()

}
