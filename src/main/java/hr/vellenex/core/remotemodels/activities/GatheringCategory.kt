/*
 * Fixed set of gathering categories, each pairing a string resource id with an emoji string, which
 * pass through Android parcels by constant name.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import app.resources2.StringResources.ResourceIds

enum class GatheringCategory(
    @StringRes override val title: Int,
    override val emoji: String
) : ActivityCategory {
    BIRTHDAY(ResourceIds.gathering_birthday, "\uD83C\uDF8A"),
    SPORT(ResourceIds.gathering_sport, "\uD83D\uDC5F"),
    AFTERWORK(ResourceIds.gathering_afterwork, "\uD83C\uDF7B"),
    WORKSHOP(ResourceIds.gathering_workshop, "\uD83D\uDCBC"),
    MEETUP(ResourceIds.gathering_meetup, "\uD83D\uDCAC"),
    SEMINARY(ResourceIds.gathering_seminary, "\uD83C\uDFD6"),
    RESTAURANT(ResourceIds.gathering_restaurant, "\uD83C\uDF7D"),
    OTHER(ResourceIds.gathering_other, "\uD83E\uDD14"),
    ;

    override fun describeContents(): Int = 0

    /**
     * Only the constant name is written, so a parcel depends on names, not on declaration order,
     * and renaming a constant breaks reading a parcel that holds the old name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<GatheringCategory> {
        override fun createFromParcel(parcel: Parcel): GatheringCategory {
            // valueOf throws on a name that matches no constant, and the !! throws if the parcel
            // held null.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GatheringCategory?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GatheringCategory> = ParcelCreator()
    }
}
