/*
 * Holds a payment participant that kotlinx.serialization can decode from JSON, with the JSON key
 * avatar_url mapped onto avatarUrl. It can also be passed between Android components as a
 * Parcelable. Only id is required; the other three strings default to null.
 */
package hr.vellenex.core.remotemodels.p2p.payment

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class PaymentPeer(
    public val id: String,
    @SerialName("avatar_url")
    public val avatarUrl: String? = null,
    public val name: String? = null,
    public val type: String? = null
) : Parcelable {

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<PaymentPeer> = PaymentPeerCreator()
    }

    // Peers are identified by their id alone.
    override fun equals(other: Any?): Boolean {
        return this === other || other is PaymentPeer && id == other.id
    }

    /**
     * Hashes only id so that hashCode stays consistent with equals; peers that differ only in name
     * or avatar land in the same bucket.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PaymentPeer(id=$id, avatarUrl=$avatarUrl, name=$name, type=$type)"
    }

    /**
     * Writes four strings in a fixed order that PaymentPeerCreator reads back in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(avatarUrl)
        dest.writeString(name)
        dest.writeString(type)
    }

    private class PaymentPeerCreator : Parcelable.Creator<PaymentPeer> {
        override fun createFromParcel(source: Parcel): PaymentPeer {
            // The !! on id throws if the parcel holds a null string there; writeToParcel writes id
            // from a non-null property.
            return PaymentPeer(
                id = source.readString()!!,
                avatarUrl = source.readString(),
                name = source.readString(),
                type = source.readString()
            )
        }

        override fun newArray(size: Int): Array<PaymentPeer?> {
            return arrayOfNulls(size)
        }
    }
}
