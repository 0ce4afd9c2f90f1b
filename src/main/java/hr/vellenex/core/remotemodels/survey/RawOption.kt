/*
 * Holds one survey option decoded from JSON, with snake_case keys mapped by SerialName, and passes
 * it between Android components as a Parcelable that CREATOR rebuilds through the Parcel
 * constructor.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Remote model of a survey option, with the optional scale `value` and `isCorrect` flag.
 */
@Serializable
data class RawOption(
    @SerialName("id") val id: String,
    @SerialName("label") val label: String?,
    @SerialName("position") val position: Int?,
    @SerialName("scale_value") val value: Int?,
    @SerialName("is_correct") val isCorrect: Boolean?,
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; for each nullable number, a leading 0
     * means null and no value follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(label)
        // Each nullable field is written as a presence flag followed by its value: position 3
        // writes 1 then 3, while null writes only 0.
        parcel.writeInt(position?.let { 1 } ?: 0)
        position?.let { parcel.writeInt(it) }
        parcel.writeInt(value?.let { 1 } ?: 0)
        value?.let { parcel.writeInt(it) }
        parcel.writeInt(isCorrect?.let { 1 } ?: 0)
        isCorrect?.let { parcel.writeInt(if (it) 1 else 0) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RawOption> {
            override fun createFromParcel(p: Parcel) = RawOption(p)
            override fun newArray(size: Int): Array<RawOption?> = arrayOfNulls(size)
        }
    }
}
