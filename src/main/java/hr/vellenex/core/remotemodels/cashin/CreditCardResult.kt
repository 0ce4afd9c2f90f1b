/*
 * Holds one credit card read from the JSON key "credit_card" and carries it through an Android
 * Parcel by delegating to the card's own parcel code.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class CreditCardResult(

    @SerialName("credit_card")
    val creditCard: CreditCard,

): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the card's fields are written, with no header, so createFromParcel must read back
        // exactly one card from the same position.
        creditCard.writeToParcel(parcel, flags)
    }

    class ParcelCreator : Parcelable.Creator<CreditCardResult> {
        override fun createFromParcel(parcel: Parcel): CreditCardResult {
            return CreditCardResult(
                parcelableCreator<CreditCard>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CreditCardResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CreditCardResult> = ParcelCreator()
    }//needed for parcelable
}
