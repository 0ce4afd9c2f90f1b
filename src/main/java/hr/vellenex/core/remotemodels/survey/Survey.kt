/*
 * Holds a survey's id, name, messages and two flags as decoded from JSON, and parcels them so
 * CREATOR can rebuild the same survey on the other side.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Remote survey model.
 */
@Serializable
data class Survey(
    @SerialName("id") val surveyId: String,
    val name: String,
    @SerialName("intro_message") val intro: String?,
    @SerialName("thank_message") val thank: String?,
    @SerialName("is_anonymous") val isAnonymous: Boolean,
    @SerialName("has_user_benchmark_after_filled") val isShowPreviewEnable: Boolean
) : Parcelable {
    /**
     * Reads in writeToParcel order; id and name are asserted non-null because they are always
     * written from non-null properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(surveyId)
        parcel.writeString(name)
        parcel.writeString(intro)
        parcel.writeString(thank)
        // Booleans are written as ints, 1 for true and 0 for false, and any nonzero int reads back
        // as true.
        parcel.writeInt(if (isAnonymous) 1 else 0)
        parcel.writeInt(if (isShowPreviewEnable) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Survey> {
            override fun createFromParcel(p: Parcel) = Survey(p)
            override fun newArray(size: Int): Array<Survey?> = arrayOfNulls(size)
        }
    }
}
