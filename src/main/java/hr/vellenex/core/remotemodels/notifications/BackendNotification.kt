/*
 * Models a notification received from the backend. kotlinx.serialization maps the snake_case JSON
 * keys onto these fields, and the two timestamps need contextual serializers supplied through the
 * serializer module. The same object can travel in an Android Parcel: writeToParcel writes the
 * fields in a fixed order, and BackendNotificationCreator reads them back in that same order,
 * handing the payload to BackendNotificationPayload's own creator. equals, hashCode and toString
 * cover all six fields.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcel
import android.os.Parcelable
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BackendNotification(
    val id: String,
    @SerialName("template_name")
    val template: String,
    val type: String? = null,
    @SerialName("created_at")
    @Contextual val createdAt: OffsetDateTime,
    @SerialName("read_at")
    @Contextual val readAt: OffsetDateTime? = null,
    val payload: BackendNotificationPayload,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackendNotification) return false

        if (id != other.id) return false
        if (template != other.template) return false
        if (type != other.type) return false
        if (createdAt != other.createdAt) return false
        if (readAt != other.readAt) return false
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + template.hashCode()
        // A null type or readAt contributes 0, so two instances that equals accepts always hash
        // alike.
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + (readAt?.hashCode() ?: 0)
        result = 31 * result + payload.hashCode()
        return result
    }

    override fun toString(): String {
        return "BackendNotification(id=$id, template=$template, type=$type, createdAt=$createdAt, readAt=$readAt, payload=$payload)"
    }

    /**
     * The write order must exactly match the read order in createFromParcel, because a Parcel
     * holds no field names. A null type is written as a null string, and a null readAt as a null
     * serializable, so the reader gets null back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(id)
        writeString(template)
        writeString(type)
        writeSerializable(createdAt)
        writeSerializable(readAt)
        payload.writeToParcel(this, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackendNotification> = BackendNotificationCreator()
    }

    class BackendNotificationCreator : Parcelable.Creator<BackendNotification> {
        override fun createFromParcel(parcel: Parcel): BackendNotification = parcel.run {
            BackendNotification(
                id = readString()!!,
                template = readString()!!,
                type = readString(),
                createdAt = readSerializable() as OffsetDateTime,
                readAt = readSerializable() as OffsetDateTime?,
                payload = BackendNotificationPayload.CREATOR.createFromParcel(this),
            )
        }

        override fun newArray(size: Int): Array<BackendNotification?> = arrayOfNulls(size)
    }
}
