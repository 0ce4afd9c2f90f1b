/*
 * Represents a payment request between an initiator and a recipient and parcels it by hand. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. Each
 * nullable nested parcelable is preceded by an int flag, 0 for null and 1 for present, which the
 * reader checks before calling the matching creator. The sender and receiver values are derived
 * once at construction from the amount's sign.
 */
package hr.vellenex.core.remotemodels.p2p.request

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.p2p.payment.PaymentPeer
import java.time.OffsetDateTime
import kotlinx.parcelize.parcelableCreator

data class PaymentRequest (
    val id: String? = null,
    val initiator: PaymentPeer? = null,
    val recipient: PaymentPeer? = null,
    val recipientId: String? = null,
    val expirationDate: OffsetDateTime? = null,
    val amount: PriceWithCents? = null,
    val message: String? = null,
    val status: String? = null,
    val createdAt: String,
    val forwardUrl: String? = null
) : Parcelable {
    /**
     * If isPositive() is true, the initiator is the sender; otherwise the recipient is. With no
     * amount, both sender and receiver are null.
     */
    val sender: PaymentPeer? = amount?.let {
        if (it.isPositive()) initiator else recipient
    }
    val receiver: PaymentPeer? = amount?.let {
        if (it.isPositive()) recipient else initiator
    }

    /**
     * createdAt is read with !! because writeToParcel always writes it from a non-null property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if(it == 0) null else PaymentPeer.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if(it == 0) null else PaymentPeer.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readSerializable() as OffsetDateTime?,
        parcel.readInt().let { if(it == 0) null else parcelableCreator<PriceWithCents>().createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        if(initiator == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            initiator.writeToParcel(parcel, flags)
        }
        if(recipient == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            recipient.writeToParcel(parcel, flags)
        }
        parcel.writeString(recipientId)
        // Written as a Serializable, so the constructor reads it back with readSerializable and a
        // cast.
        parcel.writeSerializable(expirationDate)
        if(amount == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            amount.writeToParcel(parcel, flags)
        }
        parcel.writeString(message)
        parcel.writeString(status)
        parcel.writeString(createdAt)
        parcel.writeString(forwardUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentRequest> {
            override fun createFromParcel(parcel: Parcel): PaymentRequest {
                return PaymentRequest(parcel)
            }

            override fun newArray(size: Int): Array<PaymentRequest?> {
                return arrayOfNulls(size)
            }
        }
    }


}
