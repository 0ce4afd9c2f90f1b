/*
 * Loads the charity list once from the repository when the view model is created, falling back to
 * an empty list if the result is a failure, and keeps it in a state flow. A second flow derives
 * the screen state from that list. Each charity becomes a display item, with blank strings for
 * missing fields, and the user's donations across charities are summed. findCharity reads the
 * latest loaded list directly, so it returns null until the load completes.
 */
package hr.vellenex.charity.activities.main

import android.app.Application
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.sumAll
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.wallet3.CharityRepository
import app.resources2.StringResources
import result.getOrElse

class CharityListViewModel(
    private val application: Application,
    private val charityRepository: CharityRepository
) : CharityViewModel() {
    /**
     * Eagerly starts the single refresh in viewModelScope right away; nothing triggers another
     * fetch, so the list stays as first loaded.
     */
    private val charities: StateFlow<List<Charity>> = flow {
        emit(charityRepository.refreshCharities().getOrElse(emptyList()))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Lazily waits for the first collector; until the list arrives, the state has no items and a
     * zero total in the default currency.
     */
    override val screenState: StateFlow<ScreenState> = charities.map { charities ->
        ScreenState(
            charities = mapCharities(charities),
            userTotalDonation = charities.mapNotNull { it.userTotalDonation }.sumAll()
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Lazily,
        ScreenState(emptyList(), PriceWithCents(0, Currency.defaultCurrency()))
    )

    override fun findCharity(id: String): Charity? {
        return charities.value.find { it.id == id }
    }

    private fun mapCharities(charityList: List<Charity>): List<CharityItem> {
        return charityList.map { charity ->
            CharityItem(
                id = charity.id,
                bannerUrl = charity.banner ?: "",
                logoUrl = charity.logo ?: "",
                name = charity.name ?: "",
                totalDonation = formatTotalDonation(charity.totalDonation),
                userDonation = getDonationStatus(charity)
            )
        }
    }

    /**
     * When isPositive is false, the item gets an empty string, so no total text is built.
     */
    private fun formatTotalDonation(charityTotalDonation: PriceWithCents?): String =
        if (charityTotalDonation.isPositive) {
            application.getString(
                StringResources.charity_total_donation,
                charityTotalDonation?.format()
            )
        } else {
            ""
        }

    /**
     * Charities whose user total fails isPositive are marked NotParticipated rather than showing a
     * zero amount.
     */
    private fun getDonationStatus(charity: Charity): UserDonation =
        if (charity.userTotalDonation.isPositive) {
            UserDonation.Participated(charity.userTotalDonation?.format() ?: "")
        } else {
            UserDonation.NotParticipated
        }
}
