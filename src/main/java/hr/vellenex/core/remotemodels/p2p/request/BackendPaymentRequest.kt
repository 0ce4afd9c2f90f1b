/*
 * Carries a payment request from the backend that kotlinx.serialization can decode and that can be
 * sent across Android components as a Parcelable. Only createdAt is required; every other field
 * defaults to null. expirationDate is marked @Contextual, so decoding it needs an OffsetDateTime
 * serializer in the serializers module in use. writeToParcel and BackendPaymentRequestCreator form
 * a matched pair: each nested parcelable is preceded by a 0/1 presence flag, and the reader
 * consumes the fields in exactly the writer's order.
 */
package hr.vellenex.core.remotemodels.p2p.request

import android.os.Parcel
import android.os.Parcelable

import hr.vellenex.core.remotemodels.Price
import hr.vellenex.core.remotemodels.p2p.payment.PaymentPeer

import java.time.OffsetDateTime

import kotlin.jvm.JvmField

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class BackendPaymentRequest(
    public val id: String? = null,
    public val initiator: PaymentPeer? = null,
    public val recipient: PaymentPeer? = null,
    @SerialName("recipient_id")
    public val recipientId: String? = null,
    @SerialName("expiration_date")
    @Contextual
    public val expirationDate: OffsetDateTime? = null,
    public val amount: Price? = null,
    public val message: String? = null,
    public val status: String? = null,
    @SerialName("created_at")
    public val createdAt: String,
    @SerialName("forward_url")
    public val forwardUrl: String? = null
) : Parcelable {

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<BackendPaymentRequest> = BackendPaymentRequestCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Unlike PaymentPeer, this compares every field. Initiator and recipient still go through
     * PaymentPeer.equals, so peers with the same id but different names do not make two requests
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BackendPaymentRequest) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (initiator != other.initiator) {
            return false
        }
        if (recipient != other.recipient) {
            return false
        }
        if (recipientId != other.recipientId) {
            return false
        }
        if (expirationDate != other.expirationDate) {
            return false
        }
        if (amount != other.amount) {
            return false
        }
        if (message != other.message) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (createdAt != other.createdAt) {
            return false
        }
        if (forwardUrl != other.forwardUrl) {
            return false
        }
        return true
    }

    /**
     * Starts from id's hash (0 if null) and folds in each later field as 31 * result + fieldHash,
     * with null contributing 0. For example, id hash h with a null initiator becomes 31 * h after
     * the second step.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (initiator?.hashCode() ?: 0)
        result = 31 * result + (recipient?.hashCode() ?: 0)
        result = 31 * result + (recipientId?.hashCode() ?: 0)
        result = 31 * result + (expirationDate?.hashCode() ?: 0)
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (forwardUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BackendPaymentRequest(id=$id, initiator=$initiator, recipient=$recipient, " +
                "recipientId=$recipientId, expirationDate=$expirationDate, amount=$amount, " +
                "message=$message, status=$status, createdAt=$createdAt, forwardUrl=$forwardUrl)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Writes 0 when the value is absent, or 1 followed by the peer's own four strings;
        // createFromParcel reads this int to decide whether to call PaymentPeer.CREATOR.
        if (initiator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            initiator.writeToParcel(dest, flags)
        }
        if (recipient == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            recipient.writeToParcel(dest, flags)
        }
        dest.writeString(recipientId)
        // OffsetDateTime goes through Java serialization; a null value is written as null and
        // comes back as null from readSerializable.
        dest.writeSerializable(expirationDate)
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Amount uses the same flag scheme and is read back through Price.CREATOR.
            amount.writeToParcel(dest, flags)
        }
        dest.writeString(message)
        dest.writeString(status)
        // createdAt is always non-null here because the property is non-nullable.
        dest.writeString(createdAt)
        dest.writeString(forwardUrl)
    }

    private class BackendPaymentRequestCreator : Parcelable.Creator<BackendPaymentRequest> {
        override fun createFromParcel(source: Parcel): BackendPaymentRequest {
            // Reads must mirror writeToParcel step for step; swapping any two would shift every
            // later read onto another field's data.
            val id: String? = source.readString()
            val initiator: PaymentPeer? = if (source.readInt() != 0) {
                PaymentPeer.CREATOR.createFromParcel(source)
            } else {
                null
            }
            val recipient: PaymentPeer? = if (source.readInt() != 0) {
                PaymentPeer.CREATOR.createFromParcel(source)
            } else {
                null
            }
            val recipientId: String? = source.readString()
            // The nullable cast lets a null pass through, but a non-null object of another type
            // throws ClassCastException.
            val expirationDate: OffsetDateTime? = source.readSerializable() as OffsetDateTime?
            val amount: Price? = if (source.readInt() != 0) {
                Price.CREATOR.createFromParcel(source)
            } else {
                null
            }
            val message: String? = source.readString()
            val status: String? = source.readString()
            // The !! fails only if the string at this position is null, which a parcel written by
            // writeToParcel does not produce.
            val createdAt: String = source.readString()!!
            val forwardUrl: String? = source.readString()

            return BackendPaymentRequest(
                id = id,
                initiator = initiator,
                recipient = recipient,
                recipientId = recipientId,
                expirationDate = expirationDate,
                amount = amount,
                message = message,
                status = status,
                createdAt = createdAt,
                forwardUrl = forwardUrl
            )
        }

        /**
         * Returns an all-null array of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<BackendPaymentRequest?> {
            return arrayOfNulls(size)
        }
    }
}
