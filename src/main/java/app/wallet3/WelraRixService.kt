/*
 * Declares card ordering: two observable StateFlows, settings and eligibility refreshes, card
 * creation and activation, and lookups for order settings, countries and shipping settings. Every
 * call that can fail at the network returns a Result2 with NetworkError, except checkEligibility,
 * which returns a Boolean. The creation and activation calls require a TransactionSealing.
 */
package app.wallet3

import app.result.Result2
import app.payment.card.CardColor
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.AvailableCountry
import hr.vellenex.core.remotemodels.welrarix.CardCreationResult
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import hr.vellenex.core.remotemodels.welrarix.ShippingSettings
import kotlinx.coroutines.flow.StateFlow

interface WelraRixService {

    val isCardOrderingAvailable: StateFlow<Boolean>
    /**
     * Nullable, so null is distinct from an empty list of ordering info.
     */
    val orderingInfo: StateFlow<List<WelraRixInfo>?>

    /**
     * The empty companion lets extension functions be declared on WelraRixService.Companion.
     */
    companion object {}

    suspend fun refreshSettings(): Result2<NetworkError, Unit>

    /**
     * The sealing is non-null here, unlike the CardService calls that accept an optional one;
     * pinCode and shippingAddress may be null.
     */
    suspend fun createCard(
        sealing: TransactionSealing,
        designCode: CardColor,
        pinCode: String?,
        shippingAddress: CardOrderShippingAddress?
    ): Result2<NetworkError, CardCreationResult>

    /**
     * Unlike createCard, the shipping address is required here.
     */
    suspend fun activateCard(
        sealing: TransactionSealing,
        card: LunchrCard,
        address: CardOrderShippingAddress,
        pinCode: String?,
    ): Result2<NetworkError, LunchrCard>

    suspend fun getOrderSettings(): Result2<NetworkError, OrderSettings>

    suspend fun getAvailableCountries(): Result2<NetworkError, List<AvailableCountry>>

    suspend fun getShippingSettings(card: LunchrCard): Result2<NetworkError, ShippingSettings>

    /**
     * Returns a Boolean, whereas refreshEligibility reports only success or a NetworkError.
     */
    suspend fun checkEligibility(): Boolean

    suspend fun refreshEligibility(): Result2<NetworkError, Unit>
}
