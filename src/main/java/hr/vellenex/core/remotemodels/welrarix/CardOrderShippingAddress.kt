/*
 * Describes a card order's shipping address. It maps to JSON through kotlinx.serialization with
 * snake_case keys for country code and zip code, and travels between Android components as a
 * Parcelable. writeToParcel and CREATOR must handle the five fields in the same order.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardOrderShippingAddress(
    @SerialName("country_code")
    val countryCode: String,
    val city: String,
    @SerialName("zip_code")
    val zipCode: String,
    val street: String,
    val street2: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(countryCode)
        writeString(city)
        writeString(zipCode)
        writeString(street)
        writeString(street2)
    }

    companion object {
        /**
         * Required strings are blank and street2 is null. Every property is a val, so this one
         * instance can be returned by each read of empty.
         */
        private val EMPTY = CardOrderShippingAddress("", "", "", "")

        val empty: CardOrderShippingAddress
            get() = EMPTY

        @JvmField
        val CREATOR: Parcelable.Creator<CardOrderShippingAddress> = object : Parcelable.Creator<CardOrderShippingAddress> {
            // Reads follow writeToParcel's order. Only street2 may come back null, and the !! on
            // the other four reads throws if the parcel holds null there.
            override fun createFromParcel(parcel: Parcel): CardOrderShippingAddress = CardOrderShippingAddress(
                countryCode = parcel.readString()!!,
                city = parcel.readString()!!,
                zipCode = parcel.readString()!!,
                street = parcel.readString()!!,
                street2 = parcel.readString()
            )
            override fun newArray(size: Int): Array<CardOrderShippingAddress?> = arrayOfNulls(size)
        }
    }
}
