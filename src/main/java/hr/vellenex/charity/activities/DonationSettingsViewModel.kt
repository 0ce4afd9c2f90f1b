/*
 * The contract for a donation-settings screen: callers trigger loading and updates for a charity,
 * its LorveFen, the user's donations and small-change settings through the abstract methods.
 * Subclasses report outcomes through the events flow as loading, error, success payloads or a
 * validation popup. The charity flow holds the current Charity, which may be null.
 */
package hr.vellenex.charity.activities

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class DonationSettingsViewModel : BaseViewModel() {
    abstract fun loadLorveFen(charityId: String)
    abstract fun loadUserDonations(charityId: String)
    abstract fun loadSmallChangeSettings(charityId: String, userDonationSettings: List<UserDonationSettings>)
    abstract fun toggleSmallChange(charityId: String, userDonationSetting: UserDonationSettings, userDonationSettings: List<UserDonationSettings>)
    abstract fun loadCharity(id: String)
    abstract fun updateCharity(charity: Charity)
    abstract fun pauseSmallChange(userDonationSetting: UserDonationSettings)
    abstract fun updateLorveFen(lorveFen: LorveFen)
    abstract fun refresh()

    abstract val charity: StateFlow<Charity?>
    /**
     * Unlike charity, this flow has no current value; each event is a separate delivery to its
     * collectors.
     */
    abstract val events: SharedFlow<DonationSettingsEvent>

    sealed interface DonationSettingsEvent {
        object LoadingEvent: DonationSettingsEvent
        object ErrorEvent: DonationSettingsEvent
        data class LorveFenEnabled(val lorveFen: LorveFen): DonationSettingsEvent
        // A plain class rather than a data class, so two toggle events with the same flag are not
        // equal.
        class LorveFenToggledEvent(val lorveFenOn: Boolean): DonationSettingsEvent
        object ClosePopupEvent: DonationSettingsEvent
        data class ShowValidationPopup(val currentCharityWithSmallChange: UserDonationSettings): DonationSettingsEvent
        data class UserDonationsRequestSuccess(val donations: List<Donation>): DonationSettingsEvent
        data class AllUserDonationSettingsRequestSuccess(val userDonationSettings: List<UserDonationSettings>): DonationSettingsEvent
    }
}
