/*
 * Carries the id of the option a user picked, decoded from the question_option_id JSON key and
 * passed between Android components as a one-string Parcelable.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Remote model of a selected survey option.
 */
@Serializable
data class RawSelectedOption(
    @SerialName("question_option_id") val questionOptionId: String,
) : Parcelable {
    /**
     * The non-null assertion holds because writeToParcel always writes the non-null
     * questionOptionId.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(questionOptionId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RawSelectedOption> {
            override fun createFromParcel(parcel: Parcel) = RawSelectedOption(parcel)
            override fun newArray(size: Int): Array<RawSelectedOption?> = arrayOfNulls(size)
        }
    }
}
