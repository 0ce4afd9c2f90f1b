/*
 * Lists the card kinds as parcelable singletons carried in intents, each fixing
 * engravingAvailable, which only Virtual sets to true.
 */
package hr.vellenex.feature.card.add

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CardType(
    val engravingAvailable: Boolean,
) : Parcelable {

    @Parcelize
    data object Virtual : CardType(true)

    @Parcelize
    data object Physical : CardType(false)

    @Parcelize
    data object Link : CardType(false)
}
