/*
 * Carries an activity's anonymity flag and page id, mapped from snake_case JSON keys, and copies
 * them through an Android Parcel with a presence flag for the nullable Boolean.
 */
package hr.vellenex.core.remotemodels.activities

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SocialActivityDetails(
    @SerialName("is_anonymous") val isAnonymous: Boolean? = null,
    @SerialName("page_id") val pageId: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The inner writeInt(1) runs while the argument is evaluated, before the outer call, so
        // true writes 1 then 1 and null writes only 0, matching createFromParcel.
        dest.writeInt(if (isAnonymous == null) 0 else {
            dest.writeInt(1)
            if (isAnonymous) 1 else 0
        })
        dest.writeString(pageId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialActivityDetails> {

            override fun createFromParcel(parcel: Parcel): SocialActivityDetails {
                return SocialActivityDetails(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<SocialActivityDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

}
