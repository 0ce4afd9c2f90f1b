/*
 * Pairs an optional total with an optional list of per-answer drill-down entries, read from the
 * JSON key "drilldown". Each nullable field goes into a Parcel as an int flag (0 for null, 1 for
 * present), followed by its data only when present. The list also writes its size before its
 * entries. createFromParcel must read the flags, the size and the nested objects in exactly the
 * order writeToParcel writes them, or every later field reads misaligned data.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuestionAudienceResult(
    val total: QuestionAudienceTotal? = null,
    @SerialName("drilldown")
    val drillDown: List<AnswerDrillDown>? = null
) : Parcelable {
    companion object {
        @JvmField @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<QuestionAudienceResult> {
            override fun newArray(size: Int): Array<QuestionAudienceResult?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): QuestionAudienceResult {
                val total = if (parcel.readInt() == 0) {
                    null
                } else {
                    QuestionAudienceTotal.CREATOR.createFromParcel(parcel)
                }

                val drillDown = if (parcel.readInt() == 0) {
                    null
                } else {
                    ArrayList<AnswerDrillDown>().apply {
                        // This count is the size writeToParcel wrote just before the entries; for
                        // example, flag 1, size 2, then two AnswerDrillDown records.
                        repeat(parcel.readInt()) {
                            add(AnswerDrillDown.CREATOR.createFromParcel(parcel))
                        }
                    }
                }

                return QuestionAudienceResult(
                        total,
                        drillDown
                )
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (total == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            total.writeToParcel(out, flags)
        }

        if (drillDown == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(drillDown.size)
            for (ad in drillDown) {
                ad.writeToParcel(out, flags)
            }
        }
    }
}
