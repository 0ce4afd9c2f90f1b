/*
 * Sends a charity's small-change choice to the donation settings repository and turns the result
 * into ValidationEvent emissions, a success snackbar and network error display. On success it
 * emits SmallChangeValidated. On a duplicate small-change error it looks for the user's other
 * active small-change donation and emits a popup event for it. The snackbar and error steps run
 * after either branch.
 */
package hr.vellenex.charity.activities

import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import app.donations.DonationSettingsRepository
import app.donations.DuplicateSmallChangeError
import app.donations.isDuplicateSmallChangeError
import app.profile.SnackbarData
import app.result.Err
import app.result.Ok
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.APIResult
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SmallChangeViewModel(
    private val donationPopupRepository: DonationSettingsRepository
) : SmallChangeViewModelBase() {

    override val events = MutableSharedFlow<ValidationEvent>()

    override fun checkSmallChangeValidation(charityId: String, userDonationSettings: List<UserDonationSettings>) {
        viewModelScope.launch {
            val result = donationPopupRepository.processSmallChange(charityId, userDonationSettings)
            if (result is Ok) {
                this@SmallChangeViewModel.events.emit(
                    ValidationEvent.SmallChangeValidated(
                        result.value,
                    )
                )
            }
            if (result is Err) {
                val error = result.error
                // Duplicates arrive as an UnknownError that wraps DuplicateSmallChangeError.
                if (error is UnknownError && error.throwable is DuplicateSmallChangeError) {
                    // Takes the first activated small-change setting for a different charity; if
                    // none matches, no popup event is emitted.
                    val settings = userDonationSettings.find { settings ->
                        settings.donationType == DonationType.SMALL_CHANGE && settings.status == DonationStatus.ACTIVATED && settings.charityId != charityId
                    }
                    if (settings != null) {
                        this@SmallChangeViewModel.events.emit(ValidationEvent.ShowValidationPopup(settings))
                    }
                }
            }

            // Non-null only for an Ok whose value is an APIResult carrying an info message; errors
            // never produce this snackbar.
            val message = ((result as? Ok)?.value as? APIResult)?.result?.info?.message
            if (message != null) {
                this@SmallChangeViewModel.emitSnackbar(SnackbarData(message, isError = false))
            }

            // Duplicate small change errors are not reported as network errors
            result.takeIf { !it.isDuplicateSmallChangeError() }?.let {
                // Only NetworkError failures are shown; other error types and Ok results display
                // nothing here.
                val error = (it as? Err)?.error as? NetworkError
                if (error != null) {
                    showNetworkError(error, false)
                }
            }
        }
    }
}
