/*
 * Pairs a gathering category with an optional cover URL. The serialized keys are name and
 * cover_url, and a missing key falls back to OTHER or null. Parceling hands the category to
 * GatheringCategory's own parcel code.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GatheringCategorySettings(
    @SerialName("name")
    val category: GatheringCategory = GatheringCategory.OTHER,
    @SerialName("cover_url")
    val coverUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel: the category name first, then coverUrl,
        // which may be null.
        category.writeToParcel(parcel, flags)
        parcel.writeString(coverUrl)
    }

    class ParcelCreator : Parcelable.Creator<GatheringCategorySettings> {
        override fun createFromParcel(parcel: Parcel): GatheringCategorySettings {
            return GatheringCategorySettings(
                category = GatheringCategory.CREATOR.createFromParcel(parcel),
                coverUrl = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GatheringCategorySettings?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GatheringCategorySettings> = ParcelCreator()
    }
}
