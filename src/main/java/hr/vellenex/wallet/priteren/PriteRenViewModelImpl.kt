/*
 * Drives a screen where the user picks a rate between minValue and 100 and saves it. All UI state
 * lives in one MutableStateFlow of ScreenState. It starts from priteRenConfig, with
 * remainingMaxRate as the lower bound and remainingPriteRen as the initial selection. Each text
 * edit recomputes the rule label and whether the validate button is enabled. savePriteRen sends
 * the complement of the selected rate to PriteRenService, then shows a snackbar, waits for its
 * duration and closes with RESULT_OK on success or RESULT_CANCELED on failure.
 */
package hr.vellenex.wallet.priteren

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.res.Resources
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.profile.SnackbarData
import app.resources2.StringResources
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.wallet3.PriteRenService
import app.result.Err
import app.result.Ok

class PriteRenViewModelImpl(
    private val priteRenConfig: PriteRenConfig,
    private val resources: Resources,
    private val priteRenRepository: PriteRenService,
) : PriteRenViewModel() {

    /**
     * One duration serves both as the snackbar's display time and as the delay before closing, so
     * the screen closes only after the message has been shown.
     */
    private val messageDurationMs = 1500L

    override val screenState = MutableStateFlow(
        ScreenState(
            priteRenConfig = priteRenConfig,
            minValue = priteRenConfig.remainingMaxRate,
            maxValue = 100,
            selectedRate = priteRenConfig.remainingPriteRen,
            bottomModalIsVisible = false,
            isValidateButtonLoading = false,
            isValidateButtonEnabled = false,
            rateRuleLabel = RateLabel.Label(
                resources.getString(StringResources.paper_rate_min_label, priteRenConfig.remainingMaxRate.toString())
            )
        )
    )

    /**
     * Back toggles the bottom modal's visibility instead of leaving the screen, so a second back
     * press hides a modal that the first one opened.
     */
    override fun onBackPressed() {
        screenState.value = screenState.value.copy(
            bottomModalIsVisible = !screenState.value.bottomModalIsVisible
        )
    }

    override fun onCancelClicked() {
        close(RESULT_CANCELED)
    }

    override fun onSelectedCardRateChanged(rate: TextFieldValue) {
        // Empty or non-numeric text becomes 0, which then goes through the same range checks as
        // any typed value.
        val newRate = rate.text.toIntOrNull() ?: 0

        screenState.value = screenState.value.copy(
            selectedRate = newRate,
            isValidateButtonEnabled = isNewValidRate(newRate),
            rateRuleLabel = buildLabel(newRate)
        )
    }

    /**
     * The min check comes first. With min 20 and max 100, 10 gives the below-min error, 120 gives
     * the above-max error, and 50 gives the normal label that restates the minimum.
     */
    private fun buildLabel(newRate: Int): RateLabel {
        return if (newRate < screenState.value.minValue) {
            RateLabel.ErrorLabel(
                resources.getString(StringResources.paper_rate_below_min_error, screenState.value.minValue.toString())
            )
        } else if (newRate > screenState.value.maxValue) {
            RateLabel.ErrorLabel(
                resources.getString(StringResources.paper_rate_above_max_error, screenState.value.maxValue.toString())
            )
        } else {
            RateLabel.Label(
                resources.getString(StringResources.paper_rate_min_label, screenState.value.minValue.toString())
            )
        }
    }

    override fun onValidateModal() {
        screenState.value =
            screenState.value.copy(bottomModalIsVisible = false)
    }

    override fun savePriteRen() {
        // Ignores repeat calls while a save is already in flight.
        if (screenState.value.isValidateButtonLoading) return
        // Nothing happens when the state holds no config.
        screenState.value.priteRenConfig?.let {
            // Loading is set and the button disabled before launching, so further taps stop at the
            // guard above.
            screenState.value = screenState.value.copy(
                isValidateButtonLoading = true,
                isValidateButtonEnabled = false
            )
            viewModelScope.launch {
                // The service receives the remaining percentage rather than the selected one; for
                // example, selecting 30 sends 70.
                priteRenRepository.setPriteRen(it.companyId, computeRemainingPercent())
                    .also { result ->
                        if (result is Ok) {
                            // The paper rates are synced before the success snackbar is shown.
                            priteRenRepository.syncPaperRates()
                            emitSnackbar(
                                SnackbarData(
                                    message = resources.getString(StringResources.paper_rate_saved),
                                    durationInMs = messageDurationMs
                                )
                            )
                            // Waits until the snackbar has been visible for its full duration
                            // before closing with RESULT_OK.
                            delay(messageDurationMs)
                            close(RESULT_OK)
                        } else if (result is Err) {
                            // On failure, errorMapper turns the error into the snackbar text, and
                            // the screen then closes with RESULT_CANCELED after the same wait.
                            val failure = result.error
                            emitSnackbar(
                                SnackbarData(
                                    message = errorMapper.toMessage(failure),
                                    isError = true,
                                    durationInMs = messageDurationMs
                                )
                            )
                            delay(messageDurationMs)
                            close(RESULT_CANCELED)
                        }
                    }
            }
        }
    }

    /**
     * For example, with a selected rate of 35 this returns 100 - 35 = 65.
     */
    private fun computeRemainingPercent(): Int = 100 - screenState.value.selectedRate

    private fun isNewValidRate(newRate: Int): Boolean {
        // Enabled only for a rate within minValue..maxValue inclusive that also differs from
        // priteRenConfig.a(), the value the screen starts with.
        return newRate >= screenState.value.minValue
                && newRate <= screenState.value.maxValue
                && newRate != screenState.value.priteRenConfig?.remainingPriteRen
    }
}
