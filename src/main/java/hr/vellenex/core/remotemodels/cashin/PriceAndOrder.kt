/*
 * Carries an order limit and a price in cents, decoded from the JSON keys order_limit and
 * price_cents, and passed between Android components as a Parcelable. writeToParcel and
 * PriceAndOrderCreator must handle the two ints in the same order.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PriceAndOrder(
    @SerialName("order_limit")
    val orderLimit: Int,

    @SerialName("price_cents")
    val price: Int
) : Parcelable {
    class PriceAndOrderCreator: Parcelable.Creator<PriceAndOrder> {
        override fun createFromParcel(parcel: Parcel): PriceAndOrder {
            // Constructor arguments are read in the order writeToParcel writes them, orderLimit
            // first and then price, so swapping either side would silently swap the two values.
            return PriceAndOrder(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<PriceAndOrder?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(orderLimit)
        parcel.writeInt(price)
    }

    companion object {
        @JvmField
        val CREATOR = PriceAndOrderCreator()
    }

}
