// Stand-in for the Samsung Pay SDK's card manager (not served), under the shortened names the app uses:
// m adds a card, n lists the wallet's cards. Without a ready Samsung Pay (SamsungPay.status 2) both fail
// with the device's reason; with one, the wallet keeps the cards that were added.
package card

import android.content.Context
import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo
import com.samsung.android.sdk.samsungpay.v2.card.Card

class CardManager(private val context: Context) {

    companion object {
        /** The cards in the device's Samsung Pay wallet. */
        @JvmStatic val cards: MutableList<Card> = mutableListOf()
    }

    fun m(info: AddCardInfo, listener: AddCardListener) {
        if (SamsungPay.status != 2) return listener.onFailure(SamsungPay.errorReason, Bundle())
        val brand = if (info.tokenizationProvider == "MC") SpaySdk.Brand.MASTERCARD else null
        val card = Card("spay-${cards.size + 1}", brand, "ACTIVE", Bundle(info.cardDetail).apply { putString("cardType", info.cardType) })
        cards += card
        listener.onSuccess(0, card)
    }

    fun n(filter: Bundle?, callback: CardListCallback) {
        if (SamsungPay.status != 2) return callback.onFailure(SamsungPay.errorReason, null)
        callback.onCardsLoaded(cards.toList())
    }
}
