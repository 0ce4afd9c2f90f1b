/*
 * Holds one answer value with how many times it was given, and can be serialized with
 * kotlinx.serialization or passed through an Android Parcel. writeToParcel and createFromParcel
 * must keep the same field order: string first, then int.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AnswerDrillDown(
    val value: String,
    val count: Int
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
        out.writeInt(count)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<AnswerDrillDown> {
            override fun newArray(size: Int): Array<AnswerDrillDown?> {
                return arrayOfNulls(size)
            }

            // Reads back in the order writeToParcel wrote. The !! throws if the string comes back
            // null, which writeToParcel never writes because value is non-null.
            override fun createFromParcel(parcel: Parcel): AnswerDrillDown {
                return AnswerDrillDown(
                        parcel.readString()!!,
                        parcel.readInt()
                )
            }
        }
    }
}
