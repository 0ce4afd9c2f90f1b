/*
 * Models a contribution record exchanged with a backend as JSON through kotlinx.serialization,
 * mapping snake_case keys onto properties, and makes it Parcelable so instances can travel in
 * Android Parcels. writeToParcel writes the fields in constructor order, and CREATOR reads them
 * back in that same order, so the two must change together. Each nullable Price and Boolean is
 * preceded by an int presence flag.
 */
package hr.vellenex.core.remotemodels.contribution

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a default, so JSON missing any key still decodes. Only
 * deviceChannel defaults to "application" rather than null.
 */
@Serializable
data class BackendContribution(
    @SerialName("id")
    val id: String? = null,
    @SerialName("contributor_id")
    var contributorId: String? = null,
    @SerialName("pot_id")
    val potId: String? = null,
    @SerialName("banking_credit_card_uuid")
    val cardId: String? = null,
    @SerialName("wallet_id")
    val walletId: String? = null,
    @SerialName("amount")
    val donationAmount: Price? = null,
    @SerialName("amount_pending")
    val pendingDonationAmount: Price? = null,
    @SerialName("amount_hidden")
    var amountHidden: Boolean? = null,
    @SerialName("hidden")
    val hidden: Boolean? = null,
    @SerialName("cvv")
    val cvv: String? = null,
    @SerialName("device_channel")
    val deviceChannel: String? = "application",
    @SerialName("url_accept")
    var urlAccept: String? = null,
    @SerialName("url_decline")
    var urlDecline: String? = null,
    @SerialName("url_pending")
    var urlPending: String? = null,
    @SerialName("url_exception")
    var urlException: String? = null,
    @SerialName("url_cancel")
    var urlCancel: String? = null,
    @SerialName("forward_url")
    var urlForward: String? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null,
    @SerialName("status")
    val status: String? = null
) : Parcelable {

    /**
     * The order of writes here is the layout CREATOR reads back. Adding or reordering a property
     * means editing both in step, or later reads land on the wrong values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(contributorId)
        out.writeString(potId)
        out.writeString(cardId)
        out.writeString(walletId)
        // A flag of 0 means null. A flag of 1 means the Price's own data follows, written by its
        // writeToParcel.
        if (donationAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            donationAmount.writeToParcel(out, flags)
        }
        if (pendingDonationAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pendingDonationAmount.writeToParcel(out, flags)
        }
        // The local copy lets the mutable property be smart-cast to a non-null Boolean, which
        // Kotlin does not allow on a var property directly.
        val amountHidden = this.amountHidden
        if (amountHidden == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A present Boolean takes two ints, the flag and then the value, so false writes 1
            // then 0.
            out.writeInt(if (amountHidden) 1 else 0)
        }
        if (hidden == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (hidden) 1 else 0)
        }
        // Strings need no presence flag because writeString and readString carry null themselves.
        out.writeString(cvv)
        out.writeString(deviceChannel)
        out.writeString(urlAccept)
        out.writeString(urlDecline)
        out.writeString(urlPending)
        out.writeString(urlException)
        out.writeString(urlCancel)
        out.writeString(urlForward)
        out.writeString(createdAt)
        out.writeString(updatedAt)
        out.writeString(status)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackendContribution> = object : Parcelable.Creator<BackendContribution> {
            // Arguments are positional in constructor order. Each paired readInt consumes the
            // presence flag first, so ints 1, 0 yield false, while a lone 0 yields null without
            // reading a second int.
            override fun createFromParcel(parcel: Parcel): BackendContribution {
                return BackendContribution(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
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
            }

            // Returns an all-null array of the requested size for Parcel's array unmarshalling to
            // fill.
            override fun newArray(size: Int): Array<BackendContribution?> {
                return arrayOfNulls(size)
            }
        }
    }
}
