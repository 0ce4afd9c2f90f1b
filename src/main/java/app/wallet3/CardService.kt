/*
 * Declares the card operations of the wallet as suspend calls, each returning a Result2 whose
 * failure side is a NetworkError, next to two StateFlows that callers observe for the card list
 * and the CgpsItem list. Most card-changing calls take a cardId String and return a LunchrCard on
 * success. The PIN, payment-data, token and virtual-activation calls instead take the whole
 * LunchrCard and an optional TransactionSealing. hasActiveCard and refreshCgpsItems are the only
 * calls that return no Result2.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.card.DecommissionReason
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.card.TopupBody
import hr.vellenex.core.ws.CgpsItem
import kotlinx.coroutines.flow.StateFlow

interface CardService {
    /**
     * The list is nullable, so null is a state distinct from an empty list of cards.
     */
    val cards: StateFlow<List<LunchrCard>?>

    val cgpsItems: StateFlow<List<CgpsItem>>

    /**
     * Takes the card together with a token String rather than a cardId.
     */
    suspend fun activatePhysicalCard(
        card: LunchrCard,
        token: String,
    ): Result2<NetworkError, LunchrCard>

    // create virtual card
    suspend fun createVirtualCard(design: LunchrCard.CardDesign? = null): Result2<NetworkError, LunchrCard>

    // disable or enable online payments
    suspend fun setOnlinePaymentsEnabled(cardId: String, enable: Boolean): Result2<NetworkError, LunchrCard>

    // enable or disable contactless
    suspend fun setContactless(cardId: String, enable: Boolean): Result2<NetworkError, LunchrCard>

    // enable or disable online payments
    suspend fun setOnlineEnabled(cardId: String, enable: Boolean): Result2<NetworkError, LunchrCard>

    suspend fun topUpCard(cardId: String, topupBody: TopupBody): Result2<NetworkError, LunchrCard>

    // block card
    suspend fun blockCard(cardId: String): Result2<NetworkError, LunchrCard>

    // unblock a blocked card
    suspend fun reactivateCard(cardId: String): Result2<NetworkError, LunchrCard>

    /**
     * Unlike blockCard, this call must be given a DecommissionReason.
     */
    suspend fun decommissionCard(cardId: String, reason: DecommissionReason): Result2<NetworkError, LunchrCard>

    // freeze or unfreeze card
    suspend fun setCardFrozen(cardId: String, enable: Boolean): Result2<NetworkError, LunchrCard>

    // fetch the PIN
    suspend fun fetchPin(card: LunchrCard, sealing: TransactionSealing?): Result2<NetworkError, PaymentPayload>

    // retrieve card payment data
    suspend fun getCardPaymentData(
        card: LunchrCard,
        sealing: TransactionSealing?
    ): Result2<NetworkError, PaymentPayload2>

    /**
     * On success it yields both a LunchrCard and a String as a Pair.
     */
    suspend fun issueCardToken(card: LunchrCard, sealing: TransactionSealing?): Result2<NetworkError, Pair<LunchrCard, String>>

    /**
     * Returns a plain Boolean, so at this level a network failure cannot be told apart from having
     * no active card.
     */
    suspend fun hasActiveCard(): Boolean

    // get card  by its internal ID
    suspend fun getCard(cardId: String): Result2<NetworkError, LunchrCard>

    suspend fun activateVirtualCard(card: LunchrCard, sealing: TransactionSealing?): Result2<NetworkError, LunchrCard>

    // activate an anonymous card by its token
    suspend fun activateAnonymousCard(token: String): Result2<NetworkError, LunchrCard>

    suspend fun refreshCgpsItems()

    /**
     * Succeeds with Unit, so callers learn only success or a NetworkError, never the cards
     * themselves.
     */
    suspend fun syncCards(): Result2<NetworkError, Unit>
}
