// Stand-in for the Samsung Pay SDK's card manager (not served): addCard adds a card, getAllCards lists
// the wallet's cards. Without a ready Samsung Pay (SamsungPay.status 2) both fail with the device's
// reason; with one, the wallet keeps the cards that were added.
package com.samsung.android.sdk.samsungpay.v2.card

import android.content.Context
import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk

class CardManager(private val context: Context) {

    companion object {
        /** The cards in the device's Samsung Pay wallet. */
        @JvmStatic val cards: MutableList<Card> = mutableListOf()
    }

    fun addCard(info: AddCardInfo, listener: AddCardListener) {
        if (SamsungPay.status != 2) return listener.onFail(SamsungPay.errorReason, Bundle())
        val brand = if (info.tokenizationProvider == "MC") SpaySdk.Brand.MASTERCARD else null
        val card = Card("spay-${cards.size + 1}", brand, "ACTIVE", Bundle(info.cardDetail).apply { putString("cardType", info.cardType) })
        cards += card
        listener.onSuccess(0, card)
    }

    fun getAllCards(filter: Bundle?, callback: GetCardListener) {
        if (SamsungPay.status != 2) return callback.onFail(SamsungPay.errorReason, null)
        callback.onSuccess(cards.toList())
    }
}
