/*
 * Holds a pot category and an optional cover image URL, decoded from the JSON keys "name" and
 * "cover_url", with OTHER and null used when a key is absent. Parcels are written by writeToParcel
 * and read back by PotCategoryCreator in the same field order.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import hr.vellenex.core.remotemodels.pot.PotCategory
import kotlinx.serialization.SerialName

@Serializable
class PotCategorySettings(
  @SerialName("name")
  val category: PotCategory = PotCategory.OTHER,
  @SerialName("cover_url")
  val coverUrl: String? = null,
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// The category is written before the URL because createFromParcel reads it first, so
		// reordering either side misaligns the read.
		category.writeToParcel(parcel, flags)
		parcel.writeString(coverUrl)
	}
	
	override fun describeContents(): Int = 0
	
	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is PotCategorySettings) return false
		
		if(category !== other.category) return false
		if(coverUrl != other.coverUrl) return false
		
		return true
	}
	
	override fun hashCode(): Int {
		var result = category.hashCode()
		// A null coverUrl adds 0, so equal instances without a URL still hash equally.
		result = 31 * result + (coverUrl?.hashCode() ?: 0)
		return result
	}
	
	override fun toString(): String = "PotCategorySettings(category=$category, coverUrl=$coverUrl)"
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PotCategorySettings> = PotCategoryCreator()
	}
	
	class PotCategoryCreator : Parcelable.Creator<PotCategorySettings> {
		override fun createFromParcel(parcel: Parcel) = PotCategorySettings(
			PotCategory.CREATOR.createFromParcel(parcel),
			parcel.readString()
		)
		override fun newArray(size: Int) = arrayOfNulls<PotCategorySettings>(size)
	}
}
