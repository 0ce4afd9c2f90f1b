/*
 * Declares the contract a small-change screen relies on: call checkSmallChangeValidation, then
 * collect events for the validated settings or for the conflicting charity's settings.
 */
package hr.vellenex.charity.activities

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import kotlinx.coroutines.flow.SharedFlow

abstract class SmallChangeViewModelBase : BaseViewModel() {
    abstract val events: SharedFlow<ValidationEvent>
    sealed interface ValidationEvent {
        data class SmallChangeValidated(val userDonationSettings: UserDonationSettings) : ValidationEvent
        data class ShowValidationPopup(val currentCharityWithSmallChange: UserDonationSettings) : ValidationEvent
    }
    /**
     * Returns Unit, so results reach callers only through events.
     */
    abstract fun checkSmallChangeValidation(charityId: String, userDonationSettings: List<UserDonationSettings>)
}
