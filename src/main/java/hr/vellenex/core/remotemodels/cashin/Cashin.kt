/*
 * Cashin carries a payment request's ids, card data, donation amount, redirect URLs, status and
 * timestamps, all nullable. It can be serialized with kotlinx.serialization and parceled by hand
 * for Android. writeToParcel writes the fields in declaration order and the private constructor
 * reads them back in that same order. CREATOR hands that constructor to Android's parceling.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

@Serializable
data class Cashin(
    var id: String? = null,
    var contributorId: String? = null,
    var userId: String? = null,
    var walletId: String? = null,
    var cardId: String? = null,
    var message: String? = null,
    var donationAmount: PriceWithCents? = null,
    var cvv: String? = null,
    var deviceChannel: String? = "application",
    var urlAccept: String? = null,
    var urlDecline: String? = null,
    var urlPending: String? = null,
    var urlException: String? = null,
    var urlCancel: String? = null,
    var status: String? = null,
    var urlForward: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null
) : Parcelable {

    /**
     * Each read must match the write order exactly: a flag of 0 means donationAmount is null, and
     * any other value means a PriceWithCents follows. Adding, removing or reordering a field on
     * only one side shifts every later read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<PriceWithCents>().createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(contributorId)
            writeString(userId)
            writeString(walletId)
            writeString(cardId)
            writeString(message)
            // Presence flag lets the reader know whether amount bytes follow, since a nullable
            // parcelable can't be written directly here.
            if (donationAmount == null) {
                writeInt(0)
            } else {
                writeInt(1)
                donationAmount?.writeToParcel(this, flags)
            }
            writeString(cvv)
            // The "application" default applies only when the argument is omitted; an explicit
            // null is written and read back as null.
            writeString(deviceChannel)
            writeString(urlAccept)
            writeString(urlDecline)
            writeString(urlPending)
            writeString(urlException)
            writeString(urlCancel)
            writeString(status)
            writeString(urlForward)
            writeString(createdAt)
            writeString(updatedAt)
        }
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Cashin> {
            override fun createFromParcel(parcel: Parcel) = Cashin(parcel)
            override fun newArray(size: Int) = arrayOfNulls<Cashin?>(size)
        }
    }
}
