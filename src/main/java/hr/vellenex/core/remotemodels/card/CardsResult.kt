/*
 * Holds a nullable card list decoded from the "lunchr_cards" key and carries it between Android
 * components as a Parcelable. writeToParcel and CardsResultCreator must keep the same layout: a
 * presence flag, then the count, then each card through its own parcel methods.
 */
package hr.vellenex.core.remotemodels.card

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CardsResult(
    @SerialName("lunchr_cards")
    val cards: List<LunchrCard>?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) =
        if (cards == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(cards.size)
            cards.forEach { it.writeToParcel(out, flags) }
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardsResult> = CardsResultCreator()
    }

    class CardsResultCreator : Parcelable.Creator<CardsResult> {
        override fun createFromParcel(parcel: Parcel): CardsResult {
            val list = if (parcel.readInt() == 0) {
                null
            } else {
                // Reads exactly the stored count, keeping the reads aligned with the writes.
                List(parcel.readInt()) { LunchrCard.CREATOR.createFromParcel(parcel) }
            }
            return CardsResult(list)
        }

        override fun newArray(size: Int): Array<CardsResult?> = arrayOfNulls(size)
    }
}
