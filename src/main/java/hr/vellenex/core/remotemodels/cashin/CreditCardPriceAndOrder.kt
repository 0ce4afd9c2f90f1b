/*
 * Wraps a PriceAndOrder found under the JSON key "price_and_order_limit". It parcels that value
 * only through PriceAndOrder's own writeToParcel and CREATOR and adds no data of its own.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreditCardPriceAndOrder(@SerialName("price_and_order_limit") val priceOrder: PriceAndOrder) :
    Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        priceOrder.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardPriceAndOrder> = object : Parcelable.Creator<CreditCardPriceAndOrder> {
            override fun createFromParcel(parcel: Parcel): CreditCardPriceAndOrder {
                // Reads with PriceAndOrder.CREATOR because writeToParcel wrote only the inner
                // object. A field added to this class would need writing and reading at the same
                // position in both methods.
                return CreditCardPriceAndOrder(PriceAndOrder.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<CreditCardPriceAndOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
