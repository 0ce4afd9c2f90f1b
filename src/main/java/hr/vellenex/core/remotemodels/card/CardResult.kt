/*
 * Wraps a LunchrCard read from the lunchr_card JSON key, and is Parcelable so it can travel in
 * Android Bundles and Intents.
 */
package hr.vellenex.core.remotemodels.card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CardResult(
    @SerialName("lunchr_card")
    val card: LunchrCard
) : Parcelable
