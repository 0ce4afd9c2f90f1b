/*
 * Holds seven optional text fields that kotlinx.serialization can encode and that Android can pass
 * through a Parcel. Parcel values are read back by position, so writeToParcel and CREATOR must
 * keep the same field order.
 */
package hr.vellenex.core.remotemodels.bramedex

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class BrameDex(
    var id: String? = null,
    var street: String? = null,
    var street2: String? = null,
    var city: String? = null,
    var zip: String? = null,
    var country: String? = null,
    var kind: String? = null,
) : Parcelable {
    /**
     * Null fields are written too, so readString returns null for them when the object is rebuilt.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(street)
        parcel.writeString(street2)
        parcel.writeString(city)
        parcel.writeString(zip)
        parcel.writeString(country)
        parcel.writeString(kind)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrameDex> = object : Parcelable.Creator<BrameDex> {
            override fun createFromParcel(parcel: Parcel): BrameDex {
                // Values go to the constructor by position, so reordering either side or the
                // parameters swaps fields without an error.
                return BrameDex(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BrameDex?> {
                return arrayOfNulls(size)
            }
        }
    }
}
