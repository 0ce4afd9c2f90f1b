/*
 * Wraps one JSON name string and parcels it as a single string entry.
 */
package hr.vellenex.core.remotemodels.cgps

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CgpsName(
	@SerialName("name")
	val name: String
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(name)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CgpsName> = object : Parcelable.Creator<CgpsName> {
			override fun createFromParcel(parcel: Parcel): CgpsName {
				// The non-null assertion throws if the parcel holds a null string at this
				// position, which writeToParcel never writes because name is non-null.
				return CgpsName(parcel.readString()!!)
			}

			override fun newArray(size: Int): Array<CgpsName?> {
				return arrayOfNulls(size)
			}
		}
	}
}
