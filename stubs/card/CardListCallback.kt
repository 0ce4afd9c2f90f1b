// Stand-in for the Samsung Pay SDK (not served): the answer to listing the wallet's cards.
package card

import android.os.Bundle
import com.samsung.android.sdk.samsungpay.v2.card.Card

interface CardListCallback {
    fun onCardsLoaded(cards: List<Card>)
    fun onFailure(errorCode: Int, bundle: Bundle?)
}
