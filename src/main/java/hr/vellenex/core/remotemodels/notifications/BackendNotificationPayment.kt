/*
 * Carries the optional payment details of a notification. Every field is nullable and defaults to
 * null, so JSON may leave out any of them. For Parcel transport, writeToParcel and
 * BackendNotificationPaymentCreator share one field order, and amount is preceded by a presence
 * marker because a null Price has no writeToParcel to call.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BackendNotificationPayment(
    val id: String? = null,
    val amount: Price? = null,
    val message: String? = null,
    @SerialName("declined_reason")
    val declinedReason: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackendNotificationPayment) return false

        if (id != other.id) return false
        if (amount != other.amount) return false
        if (message != other.message) return false
        if (declinedReason != other.declinedReason) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0; for example, with all four fields null the result stays 0.
        var result = id?.hashCode() ?: 0
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (declinedReason?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BackendNotificationPayment(id=$id, amount=$amount, message=$message, declinedReason=$declinedReason)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(id)
        // Marker 0 means no Price data follows, and 1 means Price's own parcel data comes next.
        // Without the marker the reader could not tell whether to call Price.CREATOR.
        if (amount == null) {
            writeInt(0)
        } else {
            writeInt(1)
            amount.writeToParcel(this, flags)
        }
        writeString(message)
        writeString(declinedReason)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackendNotificationPayment> = BackendNotificationPaymentCreator()
    }

    class BackendNotificationPaymentCreator : Parcelable.Creator<BackendNotificationPayment> {
        override fun createFromParcel(parcel: Parcel): BackendNotificationPayment = parcel.run {
            BackendNotificationPayment(
                id = readString(),
                amount = if (readInt() == 0) null else Price.CREATOR.createFromParcel(this),
                message = readString(),
                declinedReason = readString(),
            )
        }

        override fun newArray(size: Int): Array<BackendNotificationPayment?> = arrayOfNulls(size)
    }
}
