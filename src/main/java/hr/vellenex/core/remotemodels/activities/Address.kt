/*
 * Models an address that kotlinx.serialization decodes, with additional_info mapped from snake
 * case, and that Android passes through a Parcel by hand-written code. writeToParcel emits the ten
 * properties in constructor order and AddressCreator reads them back in that same order, so the
 * two must change together. Equality, hashing and toString cover all ten properties.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@Serializable
class Address(
    val id: String? = null,
    val name: String,
    val street: String? = null,
    var city: String? = null,
    var zip: String? = null,
    val country: String? = null,
    @SerialName("additional_info")
    val additionalInfo: String? = null,
    val formatted: String? = null,
    val latitude: Double? = 0.0,
    val longitude: Double? = 0.0,
) : Parcelable {

    /**
     * Joins four parts with single spaces, and a null part prints as "null": street "Main 5", zip
     * null, city "Split" and country "HR" give "Main 5 null Split HR".
     */
    val fullAddress: String
        get() {
            return "$street $zip $city $country"
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The eight strings go first; a Parcel carries no field names, so any reorder here must be
        // mirrored in createFromParcel.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(street)
        parcel.writeString(city)
        parcel.writeString(zip)
        parcel.writeString(country)
        parcel.writeString(additionalInfo)
        parcel.writeString(formatted)
        // Each coordinate is preceded by a flag int, 1 followed by the value or 0 alone for null,
        // so the reader can restore null rather than 0.0.
        latitude?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        longitude?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Address) return false

        return id == other.id &&
                name == other.name &&
                street == other.street &&
                city == other.city &&
                zip == other.zip &&
                country == other.country &&
                additionalInfo == other.additionalInfo &&
                formatted == other.formatted &&
                latitude == other.latitude &&
                longitude == other.longitude
    }

    override fun hashCode(): Int {
        // Folds the same ten properties that equals compares with a multiplier of 31, so equal
        // addresses hash alike; a null property adds 0.
        var result = id?.hashCode() ?: 0
        result = result * 31 + name.hashCode()
        result = result * 31 + (street?.hashCode() ?: 0)
        result = result * 31 + (city?.hashCode() ?: 0)
        result = result * 31 + (zip?.hashCode() ?: 0)
        result = result * 31 + (country?.hashCode() ?: 0)
        result = result * 31 + (additionalInfo?.hashCode() ?: 0)
        result = result * 31 + (formatted?.hashCode() ?: 0)
        result = result * 31 + (latitude?.hashCode() ?: 0)
        result = result * 31 + (longitude?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Address(" +
                "id=$id, " +
                "name=$name, " +
                "street=$street, " +
                "city=$city, " +
                "zip=$zip, " +
                "country=$country, " +
                "additionalInfo=$additionalInfo, " +
                "formatted=$formatted, " +
                "latitude=$latitude, " +
                "longitude=$longitude" +
                ")"
    }

    class AddressCreator : Parcelable.Creator<Address> {

        override fun createFromParcel(parcel: Parcel): Address {
            // Reads the arguments by position in writeToParcel's order; name uses !! and throws if
            // a null string is read there.
            return Address(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = AddressCreator()
    }

}
