/*
 * Holds an optional answer count and an optional numeric value for a question's audience. Each
 * field goes into a Parcel as an int presence flag, followed by the field itself only when the
 * flag is 1.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class QuestionAudienceTotal(
    val count: Int? = null,
    val value: Double? = null
) : Parcelable {

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<QuestionAudienceTotal> {
            override fun newArray(size: Int): Array<QuestionAudienceTotal?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): QuestionAudienceTotal {
                return QuestionAudienceTotal(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readDouble()
                )
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count)
        }

        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(value)
        }
    }
}
