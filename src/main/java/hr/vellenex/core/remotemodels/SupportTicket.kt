/*
 * Models a support ticket that is decoded from JSON and passed between Android components as a
 * Parcelable, with a nested destination and two status enums. SerialName maps the snake_case wire
 * keys and upper-case enum values onto Kotlin names. writeToParcel and SupportTicketCreator must
 * stay in lockstep, writing and reading the same fields in the same order. The optional
 * destination follows a presence flag and goes through its own creator. equals, hashCode and
 * toString cover the same six fields, so tickets compare by value.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import java.time.OffsetDateTime
import kotlin.jvm.JvmField
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The enum properties default to their Unknown constants, so a JSON object that lacks those keys
 * still decodes.
 */
@Serializable
class SupportTicket(
    @SerialName("external_ticket_id")
    val externalTicketId: String,
    @SerialName("updated_at")
    @Contextual
    val updatedAt: OffsetDateTime?,
    @SerialName("zendesk_status")
    val zendeskStatus: ZendeskStatus = ZendeskStatus.Unknown,
    val status: Status = Status.Unknown,
    @SerialName("request_type")
    val type: BackendRequestType = BackendRequestType.UNKNOWN,
    @SerialName("destination_object")
    val destinationObject: DestinationObject?
) : Parcelable {
    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SupportTicket) return false

        if (externalTicketId != other.externalTicketId) return false
        if (updatedAt != other.updatedAt) return false
        if (zendeskStatus != other.zendeskStatus) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (destinationObject != other.destinationObject) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in with the usual 31 multiplier, with null fields adding 0. Hashing the
        // same fields that equals compares keeps equal tickets hashing alike.
        var result = externalTicketId.hashCode()
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + zendeskStatus.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (destinationObject?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SupportTicket(" +
                "externalTicketId=$externalTicketId, " +
                "updatedAt=$updatedAt, " +
                "zendeskStatus=$zendeskStatus, " +
                "status=$status, " +
                "type=$type, " +
                "destinationObject=$destinationObject" +
                ")"
    }

    /**
     * The order here is id, updatedAt as a Serializable, the three enum names, then a 0/1 presence
     * flag followed by the destination's fields; createFromParcel relies on exactly this sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(externalTicketId)
            writeSerializable(updatedAt)
            // This writes the Kotlin constant name, such as NotAccepted rather than the wire value
            // NOT_ACCEPTED, because valueOf on the read side expects that name.
            writeString(zendeskStatus.name)
            writeString(status.name)
            writeString(type.name)
            destinationObject.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    // The flag tells the reader whether destination fields follow; without it a
                    // null destination could not be told apart from a present one.
                    writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
    }

    class SupportTicketCreator : Parcelable.Creator<SupportTicket> {
        override fun createFromParcel(parcel: Parcel): SupportTicket = with(parcel) {
            // Both readString()!! and valueOf throw if the parcel holds null or an unknown name
            // where a field is expected, so the parcel must have come from writeToParcel.
            SupportTicket(
                readString()!!,
                readSerializable() as OffsetDateTime?,
                ZendeskStatus.valueOf(readString()!!),
                Status.valueOf(readString()!!),
                BackendRequestType.valueOf(readString()!!),
                let {
                    // A 0 means null, and any other value means the destination's three fields
                    // come next.
                    when (readInt()) {
                        0 -> null
                        else -> DestinationObject.CREATOR.createFromParcel(parcel)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<SupportTicket?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * Android looks up CREATOR as a static field by name, so JvmField exposes it that way even
         * though Kotlin code never references it.
         */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<SupportTicket> = SupportTicketCreator()
    }

    @Serializable
    class DestinationObject(
        val id: String?,
        val type: BackendTransactionPaymentMethod = BackendTransactionPaymentMethod.Unknown,
        val label: String?
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DestinationObject) return false

            if (id != other.id) return false
            if (type != other.type) return false
            if (label != other.label) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + type.hashCode()
            result = 31 * result + (label?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DestinationObject(id=$id, type=$type, label=$label)"
        }

        /**
         * id and label may be null. writeString accepts null and readString returns it, so the
         * creator rebuilds the same three fields in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(id)
                writeString(type.name)
                writeString(label)
            }
        }

        class DestinationObjectCreator : Parcelable.Creator<DestinationObject> {
            override fun createFromParcel(parcel: Parcel): DestinationObject = with(parcel) {
                DestinationObject(
                    readString(),
                    BackendTransactionPaymentMethod.valueOf(readString()!!),
                    readString()
                )
            }

            override fun newArray(size: Int): Array<DestinationObject?> = arrayOfNulls(size)
        }

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<DestinationObject> = DestinationObjectCreator()
        }
    }

    /**
     * SerialName maps the upper-case wire values onto these constants, so for example "DONE"
     * decodes to Done.
     */
    enum class Status {

        @SerialName("STARTED")
        Started,
        @SerialName("NOT_ACCEPTED")
        NotAccepted,
        @SerialName("ACCEPTED")
        Accepted,
        @SerialName("DONE")
        Done,
        /**
         * With no SerialName this constant encodes as "Unknown", and it is the constructor default
         * when the status key is absent.
         */
        Unknown
    }

    enum class ZendeskStatus {

        @SerialName("NEW_TICKET")
        NewTicket,
        @SerialName("OPEN")
        Open,
        @SerialName("PENDING")
        Pending,
        @SerialName("HOLD")
        Hold,
        @SerialName("SOLVED")
        Solved,
        @SerialName("CLOSED")
        Closed,
        /**
         * This has no SerialName either and serves as the default when zendesk_status is missing.
         */
        Unknown
    }
}
