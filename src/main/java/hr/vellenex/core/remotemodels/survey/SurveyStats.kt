/*
 * Carries five survey counts. kotlinx.serialization maps them from upper-case keys, while total
 * keeps its own name, and Android can pass them through a Parcel. writeToParcel and CREATOR handle
 * the ints in the same fixed order.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SurveyStats(
    val total: Int,
    @SerialName("SENT")
    val sent: Int,
    @SerialName("IN_PROGRESS")
    val inProgress: Int,
    @SerialName("COMPLETED")
    val completed: Int,
    @SerialName("INACTIVE")
    val inactive: Int,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(total)
        parcel.writeInt(sent)
        parcel.writeInt(inProgress)
        parcel.writeInt(completed)
        parcel.writeInt(inactive)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurveyStats> = object : Parcelable.Creator<SurveyStats> {
            // Every field is a non-null Int, so the Parcel holds no null markers, and an order
            // mismatch would go unnoticed.
            override fun createFromParcel(parcel: Parcel): SurveyStats {
                return SurveyStats(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<SurveyStats?> {
                return arrayOfNulls(size)
            }
        }
    }
}
