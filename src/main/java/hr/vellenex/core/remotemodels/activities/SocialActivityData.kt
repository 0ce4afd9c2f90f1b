/*
 * Holds the editable fields of a social activity and flattens them into an Android Parcel and
 * back. writeToParcel and createFromParcel must visit the fields in constructor order. Nullable
 * primitives and nested objects get an int flag in front, 0 for null and 1 for present. Strings,
 * the category, the date-times and the list rely on Parcel's own null handling.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import java.time.OffsetDateTime

data class SocialActivityData(
    val id: String? = null,
    var category: ActivityCategory? = null,
    var name: String? = null,
    var bannerUrl: String? = null,
    var description: String? = null,
    var address: Address? = null,
    var startTime: OffsetDateTime? = null,
    var endTime: OffsetDateTime? = null,
    var isPrivate: Boolean? = null,
    var weblink: String? = null,
    val celebratedMates: UserSelectionMetadata? = null,
    val selectedValues: List<String>? = null,
    var capacity: Int? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(category, flags)
        parcel.writeString(name)
        parcel.writeString(bannerUrl)
        parcel.writeString(description)
        // Address is written inline with its own writer rather than as a Parcelable, so the reader
        // must call Address.CREATOR directly right after checking this flag.
        if (address == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            address!!.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(startTime)
        parcel.writeSerializable(endTime)
        // isPrivate takes two ints when set: false writes 1 then 0, while null writes only 0.
        if (isPrivate == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isPrivate!!) 1 else 0)
        }
        parcel.writeString(weblink)
        if (celebratedMates == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            celebratedMates.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(selectedValues)
        if (capacity == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(capacity!!)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android's Parcel
     * lookup expects.
     */
    companion object CREATOR : Parcelable.Creator<SocialActivityData> {
        /**
         * Arguments are evaluated in order, matching writeToParcel. Each flag int is read before
         * the value it guards: a capacity of 5 comes back from 1 then 5, and a flag of 0 yields
         * null without reading further.
         */
        override fun createFromParcel(parcel: Parcel) = SocialActivityData(
            parcel.readString(),
            parcel.readParcelable(SocialActivityData::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
            parcel.readSerializable() as OffsetDateTime?,
            parcel.readSerializable() as OffsetDateTime?,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            if (parcel.readInt() == 0) null else UserSelectionMetadata.CREATOR.createFromParcel(parcel),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<SocialActivityData?>(size)
    }

}
