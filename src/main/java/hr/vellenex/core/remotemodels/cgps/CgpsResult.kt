/*
 * Wraps the object found under the JSON key cgps and parcels it by handing the work to CgpsName's
 * own parcel layout.
 */
package hr.vellenex.core.remotemodels.cgps

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CgpsResult(
	@SerialName("cgps")
	val cgpsName: CgpsName
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// No marker or header is written, so this parcel layout is exactly CgpsName's, and
		// createFromParcel must read it back through CgpsName.CREATOR from the same position.
		cgpsName.writeToParcel(parcel, flags)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<CgpsResult> = object : Parcelable.Creator<CgpsResult> {
			override fun createFromParcel(parcel: Parcel): CgpsResult {
				return CgpsResult(CgpsName.CREATOR.createFromParcel(parcel))
			}

			override fun newArray(size: Int): Array<CgpsResult?> {
				return arrayOfNulls(size)
			}
		}
	}
}
