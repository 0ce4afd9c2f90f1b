/*
 * Wraps one BackendTransfer so it can be decoded with kotlinx.serialization and passed through
 * Android Parcels, handing all parceling to the wrapped transfer.
 */
package hr.vellenex.core.remotemodels.transfer

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class TransferResult(
    val transfer: BackendTransfer
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // No header of its own is written, so the parcel holds exactly what BackendTransfer
        // writes, which createFromParcel reads back through BackendTransfer's creator.
        transfer.writeToParcel(parcel,flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransferResult> = object : Parcelable.Creator<TransferResult> {
            override fun createFromParcel(parcel: Parcel) = TransferResult(parcelableCreator<BackendTransfer>().createFromParcel(parcel))

            override fun newArray(size: Int) = arrayOfNulls<TransferResult>(size)
        }
    }

}
