/*
 * Wraps a CardOrder found under the JSON key "safety_card_order". It parcels that order by handing
 * both directions to CardOrder, so the parcel holds exactly the inner order's data and nothing
 * else.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreditCardOrder(@SerialName("safety_card_order") val cardOrder: CardOrder) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No wrapper data is written, so createFromParcel can pass the parcel straight to
        // CardOrder.CREATOR.
        cardOrder.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardOrder> = object : Parcelable.Creator<CreditCardOrder> {
            override fun createFromParcel(parcel: Parcel): CreditCardOrder {
                return CreditCardOrder(CardOrder.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<CreditCardOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
