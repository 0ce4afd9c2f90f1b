/*
 * Lists the pot categories, each pairing a string resource for its title with an emoji, exposed
 * through ActivityCategory and parcelled by constant name.
 */
package hr.vellenex.core.remotemodels.pot

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import hr.vellenex.core.remotemodels.activities.ActivityCategory
import app.resources2.StringResources.ResourceIds

enum class PotCategory(
    @StringRes private val titleRes: Int,
    override val emoji: String,
) : ActivityCategory {

    BIRTHDAY(ResourceIds.pot_category_birthday, "\uD83C\uDF81"),
    LEAVING_PARTY(ResourceIds.pot_category_leaving_party, "\uD83D\uDC4B\uD83C\uDFFB"),
    BIRTH(ResourceIds.pot_category_birth, "\uD83D\uDC76"),
    MARRIAGE(ResourceIds.pot_category_marriage, "\uD83D\uDC8D"),
    HOUSEWARMING_PARTY(ResourceIds.pot_category_housewarming_party, "\uD83C\uDFE1"),
    HOLIDAYS(ResourceIds.pot_category_holidays, "\u2600\uFE0F"),
    OTHER(ResourceIds.pot_category_other, "\uD83D\uDD25");

    /**
     * Returns the resource id, not the resolved text.
     */
    override val title: Int get() = titleRes

    override fun describeContents(): Int = 0

    /**
     * Only the constant name is parcelled and the reader resolves it with valueOf. Renaming a
     * constant breaks reading parcels written under the old name, and an unknown or null name
     * throws while reading.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PotCategory> {
            override fun createFromParcel(parcel: Parcel) =
                valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<PotCategory>(size)
        }
    }
}
