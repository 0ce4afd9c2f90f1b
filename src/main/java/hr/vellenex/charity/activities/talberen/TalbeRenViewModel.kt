/*
 * Declares the contract the donation activity binds to: a state flow of screen fields, a flow of
 * one-off events, and handlers for the amount text and the bottom button.
 */
package hr.vellenex.charity.activities.talberen

import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.Donation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel

abstract class TalbeRenViewModel : BaseViewModel() {
    abstract val screenState: StateFlow<ScreenState>
    abstract val events: Flow<Event>

    abstract fun onDonationAmountChanged(donationInput: String)

    abstract fun onBottomButtonClicked()

    data class ScreenState(
        val isBottomButtonEnabled: Boolean,
        val isBottomButtonLoading: Boolean,
        val displayInsufficientBalanceError: Boolean,
        val userBalance: String,
    )

    /**
     * HideKeyboard carries no data, so one shared object serves every emission.
     */
    sealed interface Event {
        object HideKeyboard : Event
        data class DonationSuccess(
            val charity: Charity,
            val donation: Donation,
        ) : Event
    }
}
