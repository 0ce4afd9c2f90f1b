/*
 * Wraps a raw category string so it can travel both as a serialized value and through an Android
 * Parcel, and maps it on demand onto one of three category enums by constant name.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.pot.PotCategory
import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class SocialActivityCategory(val value: String) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Only the bare string is written, so createFromParcel has to read back exactly one string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(value)

    // Matches the value against the enum constant names, ignoring case; falls back to OTHER.
    fun parseGatheringCategory(): GatheringCategory {
        return GatheringCategory.values().firstOrNull {
            it.name.equals(value, ignoreCase = true)
        } ?: GatheringCategory.OTHER
    }

    /**
     * Matching works the same way as the gathering parse: a value of "other" or "OTHER" both give
     * PotCategory.OTHER.
     */
    fun parsePotCategory(): PotCategory {
        return PotCategory.values().firstOrNull {
            it.name.equals(value, ignoreCase = true)
        } ?: PotCategory.OTHER
    }

    fun parsePraiseCategory(): PraiseCategory {
        return PraiseCategory.values().firstOrNull {
            it.name.equals(value, ignoreCase = true)
        } ?: PraiseCategory.OTHER
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialActivityCategory> {
            override fun createFromParcel(source: Parcel): SocialActivityCategory {
                // A null string in the parcel makes the !! throw instead of yielding a category.
                return SocialActivityCategory(source.readString()!!)
            }

            override fun newArray(size: Int): Array<SocialActivityCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

}
