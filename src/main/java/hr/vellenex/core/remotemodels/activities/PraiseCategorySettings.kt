/*
 * Holds the praise category for one setting, decoded from the JSON key "name" and defaulting to
 * OTHER. Its parcel form is just the category's own, so writeToParcel and the creator both
 * delegate to PraiseCategory.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
class PraiseCategorySettings(
  @SerialName("name")
  val category: PraiseCategory = PraiseCategory.OTHER,
) : Parcelable {
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		
		category.writeToParcel(parcel, flags)
	}
	
	override fun describeContents(): Int = 0
	
	override fun equals(other: Any?): Boolean {
		if(this === other) return true
		if(other !is PraiseCategorySettings) return false
		
		// Enum constants are singletons, so this comparison matches by constant.
		return category == other.category
	}
	
	override fun hashCode(): Int {
		return category.hashCode()
	}
	
	override fun toString(): String {
		return "PraiseCategorySettings(category=$category)"
	}
	
	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PraiseCategorySettings> = PraiseCategorySettingsCreator()
	}
	
	class PraiseCategorySettingsCreator() : Parcelable.Creator<PraiseCategorySettings> {
		/**
		 * Reads back exactly what writeToParcel wrote: the category name string and nothing more.
		 */
		override fun createFromParcel(parcel: Parcel) = PraiseCategorySettings(PraiseCategory.CREATOR.createFromParcel(parcel))
		override fun newArray(size: Int) = arrayOfNulls<PraiseCategorySettings>(size)
	}
}
