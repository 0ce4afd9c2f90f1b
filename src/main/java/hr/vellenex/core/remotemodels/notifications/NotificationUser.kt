/*
 * Holds a user record decoded from JSON keys such as uuid, first_name and wallet_id, exposes it
 * through CommonUserInfo, and carries it across Android Parcels. writeToParcel writes the five
 * fields as strings in a fixed order, and NotificationUserCreator reads them back in that same
 * order, so adding or reordering a field means changing both together. equals, hashCode and
 * toString all cover the same five fields.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NotificationUser(
    @SerialName("uuid") private val id: String,
    @SerialName("avatar_url") override val avatarUrl: String? = null,
    @SerialName("first_name") override val firstName: String? = null,
    @SerialName("last_name") override val lastName: String? = null,
    @SerialName("wallet_id") private val personalWalletId: String? = null,
) : Parcelable, CommonUserInfo {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Satisfies the CommonUserInfo contract with the serialized uuid value, since the backing
     * property is private and named id.
     */
    override val uuid: String
        get() = id

    fun getUserId(): String {
        return this.id
    }

    fun getPersonalWalletId(): String? {
        return this.personalWalletId
    }

    /**
     * This field order is the contract createFromParcel reads back; writeString accepts null, so
     * the optional fields round-trip as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(avatarUrl)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(personalWalletId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationUser) return false

        if (id != other.id) return false
        if (avatarUrl != other.avatarUrl) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (personalWalletId != other.personalWalletId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiply-by-31 scheme and counts a null field as 0,
        // so objects that are equal under equals hash the same.
        var result = id.hashCode()
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (personalWalletId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NotificationUser(id=$id, avatarUrl=$avatarUrl, firstName=$firstName, lastName=$lastName, personalWalletId=$personalWalletId)"
    }

    class NotificationUserCreator : Parcelable.Creator<NotificationUser> {
        override fun createFromParcel(parcel: Parcel): NotificationUser {
            // Reads the strings in the order writeToParcel wrote them; the id is asserted
            // non-null, so a parcel whose first string is null throws here.
            return NotificationUser(
                id = parcel.readString()!!,
                avatarUrl = parcel.readString(),
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                personalWalletId = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<NotificationUser?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationUser> = NotificationUserCreator()
    }
}
