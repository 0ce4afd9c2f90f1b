/*
 * Holds the credit cards read from the JSON key "credit_cards" and carries them through a Parcel
 * as a count followed by each card in list order. ParcelCreator reads that count and rebuilds that
 * many cards through the card's creator.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class CreditCardsResult(

    @SerialName("credit_cards")
    val creditCards: List<CreditCard>,

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count must come first because reading depends on it to know how many cards follow.
        // An empty list writes only 0 and reads back as an empty list.
        parcel.writeInt(creditCards.size)
        for (creditCard in creditCards) {
            creditCard.writeToParcel(parcel, flags)
        }
    }

    class ParcelCreator : Parcelable.Creator<CreditCardsResult> {
        override fun createFromParcel(parcel: Parcel): CreditCardsResult {
            val size = parcel.readInt()
            val creditCards = ArrayList<CreditCard>(size)
            repeat(size) {
                creditCards.add(parcelableCreator<CreditCard>().createFromParcel(parcel))
            }
            return CreditCardsResult(creditCards)
        }

        override fun newArray(size: Int): Array<CreditCardsResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CreditCardsResult> = ParcelCreator()
    }//needed for parcelable
}
