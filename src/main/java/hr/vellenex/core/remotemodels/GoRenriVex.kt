/*
 * Parcelable in-app form of the same four fields, with constant names matching
 * BackendGoRenriVex.Status. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order: id string, inline wallet, serializable timestamp, then status name.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import java.time.OffsetDateTime

data class GoRenriVex(
        private val supportTicketId: String,
        val destinationWallet: TransactionWallet,
        val processedAt: OffsetDateTime?,
        val status: Status
) : Parcelable {
    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoRenriVex) return false

        if (supportTicketId != other.supportTicketId) return false
        if (destinationWallet != other.destinationWallet) return false
        if (processedAt != other.processedAt) return false
        if (status != other.status) return false

        return true
    }

    /**
     * Any change to this order must be mirrored in createFromParcel, or fields are read back
     * shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(supportTicketId)
        // The wallet is written inline without a class header, which is why it is read back
        // through TransactionWallet.CREATOR directly.
        destinationWallet.writeToParcel(dest, flags)
        dest.writeSerializable(processedAt)
        // Stored by constant name, so Status.valueOf on reading throws if a constant is renamed or
        // removed.
        dest.writeString(status.name)
    }

    companion object CREATOR : Parcelable.Creator<GoRenriVex> {
        override fun createFromParcel(parcel: Parcel): GoRenriVex {
            return GoRenriVex(
                    parcel.readString()!!,
                    TransactionWallet.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as OffsetDateTime?,
                    Status.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<GoRenriVex?> {
            return arrayOfNulls(size)
        }
    }

    enum class Status {
        NewTicket,
        Open,
        Pending,
        Hold,
        Solved,
        Closed
    }
}
