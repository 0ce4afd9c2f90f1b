/*
 * Ticket id result that serializes under ticket_id and can travel in an Android Parcel; writing
 * and reading must stay symmetric, one string each way.
 */
package hr.vellenex.core.remotemodels.satisfaction

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionResult(
    @SerialName("ticket_id")
    private var ticketId: String,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ticketId)
    }

    override fun describeContents() = 0

    class SatisfactionResultCreator : Parcelable.Creator<SatisfactionResult> {
        /**
         * The !! throws on a null string, but writeToParcel always writes the non-null ticketId.
         */
        override fun createFromParcel(parcel: Parcel) = SatisfactionResult(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<SatisfactionResult?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SatisfactionResult> = SatisfactionResultCreator()
    }
}
