/*
 * Deprecated amount-and-currency pair that parcels as a float followed by the Currency's own
 * parcel data, so reading must consume the same fields in that order.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * Price
 */
@Serializable
@Deprecated("Deprecated.")
data class Price(
    var value: Float = 0.0f,
    val currency: Currency = Currency.default(),
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(value)
        // Currency's fields follow the float, matching the read order in createFromParcel.
        currency.writeToParcel(dest, flags)
    }

    class PriceCreator : Parcelable.Creator<Price> {
        override fun createFromParcel(parcel: Parcel): Price {
            return Price(
                value = parcel.readFloat(),
                currency = Currency.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<Price?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Price> = PriceCreator()
    }
}
