/*
 * Holds a postal address that can travel inside WelraRixBody. In JSON, zipCode uses the key zip
 * and the other fields keep their own names. writeToParcel writes country, city, zip, street and
 * the nullable street2 in that order, and CREATOR reads them back in the same order.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixAddress(
    val country: String,
    val city: String,
    @SerialName("zip") val zipCode: String,
    val street: String,
    val street2: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(country)
        writeString(city)
        writeString(zipCode)
        writeString(street)
        writeString(street2)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelraRixAddress> =
            object : Parcelable.Creator<WelraRixAddress> {
                // Reads must mirror writeToParcel's order, and !! throws if a required field was
                // written as null.
                override fun createFromParcel(parcel: Parcel): WelraRixAddress = WelraRixAddress(
                    country = parcel.readString()!!,
                    city = parcel.readString()!!,
                    zipCode = parcel.readString()!!,
                    street = parcel.readString()!!,
                    street2 = parcel.readString(),
                )
                override fun newArray(size: Int): Array<WelraRixAddress?> = arrayOfNulls(size)
            }
    }
}
