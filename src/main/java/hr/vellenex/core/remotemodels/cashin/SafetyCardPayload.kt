/*
 * Holds a card count and a postal address, mapped to snake_case JSON keys, and is parcelled field
 * by field. When cards_count or country is missing during JSON decoding, it falls back to 1 or
 * "FR".
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SafetyCardPayload(
    @SerialName("cards_count")
    val count: Int = 1,

    @SerialName("street_and_number")
    val address: String,

    val city: String,

    @SerialName("zip_code")
    val zipCode: String,

    val country: String = "FR"
) : Parcelable {
    class SafetyCardPayloadCreator: Parcelable.Creator<SafetyCardPayload> {
        override fun createFromParcel(parcel: Parcel): SafetyCardPayload {
            // Reads fields in write order: count, address, city, zipCode, country. Each
            // readString()!! throws NullPointerException if the parcel holds null at that
            // position.
            return SafetyCardPayload(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<out SafetyCardPayload?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This sequence must stay aligned with createFromParcel, since the parcel stores values
        // without field names.
        parcel.writeInt(count)
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(zipCode)
        parcel.writeString(country)
    }

    companion object {
        @JvmField
        val CREATOR = SafetyCardPayloadCreator()
    }
}
