/*
 * Defines what the charity screen reads: a StateFlow of ScreenState with display-ready items and
 * the user's total, plus a lookup from an id to the full Charity. Subclasses supply the behaviour.
 */
package hr.vellenex.charity.activities.main

import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.charity.Charity
import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel

abstract class CharityViewModel: BaseViewModel() {
    data class CharityItem(
        val id: String,
        val bannerUrl: String,
        val logoUrl: String,
        val name: String,
        val totalDonation: String,
        val userDonation: UserDonation,
    )

    abstract val screenState: StateFlow<ScreenState>

    data class ScreenState(
        val charities: List<CharityItem>,
        val userTotalDonation: PriceWithCents,
    )

    /**
     * Lets each item tell apart a user who has not donated from one who has a preformatted amount.
     */
    sealed class UserDonation {
        object NotParticipated: UserDonation()

        data class Participated(val amount: String): UserDonation()
    }

    abstract fun findCharity(charityId: String): Charity?
}
