/*
 * Holds one contribution's request and result data and turns it into an Android Parcel and back by
 * hand. writeToParcel writes the fields in a fixed order. CREATOR.createFromParcel reads the same
 * sequence and passes each value by position to the constructor, so the two lists must stay in
 * step. Strings go through writeString and readString, while the two PriceWithCents values and the
 * two Booleans are written behind a presence marker.
 */
package hr.vellenex.core.remotemodels.contribution

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.parcelableCreator

/**
 * The order of these constructor parameters is the order in which createFromParcel passes its read
 * values, so adding, removing or moving a parameter needs the same change in writeToParcel and in
 * that argument list.
 */
data class Contribution(
        val id: String? = null,
        var contributorId: String? = null,
        val potId: String? = null,
        val cardId: String? = null,
        val walletId: String? = null,
        val donationAmount: PriceWithCents? = null,
        val pendingDonationAmount: PriceWithCents? = null,
        var amountHidden: Boolean? = null,
        val hidden: Boolean? = null,

        val cvv: String? = null,
        val deviceChannel: String? = "application",

        var urlAccept: String? = null,
        var urlDecline: String? = null,
        var urlPending: String? = null,
        var urlException: String? = null,
        var urlCancel: String? = null,
        var urlForward: String? = null,
        val createdAt: String? = null,
        val updatedAt: String? = null,
        val status:String? = null
        ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // writeString accepts null, so the string fields need no presence marker of their
                // own.
                parcel.writeString(id)
                parcel.writeString(contributorId)
                parcel.writeString(potId)
                parcel.writeString(cardId)
                parcel.writeString(walletId)
                // nullable values are preceded by a 0/1 presence marker
                if (donationAmount == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        // PriceWithCents writes its own fields here, and the reader hands the
                        // parcel to its creator at this same position, so that class's own write
                        // and read must also match.
                        donationAmount!!.writeToParcel(parcel, flags)
                }
                if (pendingDonationAmount == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        pendingDonationAmount!!.writeToParcel(parcel, flags)
                }
                if (amountHidden == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        // Each Boolean becomes ints: false gives 1 then 0, true gives 1 then 1,
                        // and null gives a single 0, which createFromParcel decodes back to false,
                        // true and null.
                        parcel.writeInt(if (amountHidden!!) 1 else 0)
                }

                if (hidden == null) {
                        parcel.writeInt(0)
                } else {
                        parcel.writeInt(1)
                        parcel.writeInt(if (hidden) 1 else 0)
                }

                parcel.writeString(cvv)
                // The "application" default is used only when the constructor omits this argument;
                // createFromParcel always passes the value it read, so a null written here comes
                // back as null.
                parcel.writeString(deviceChannel)
                parcel.writeString(urlAccept)
                parcel.writeString(urlDecline)
                parcel.writeString(urlPending)
                parcel.writeString(urlException)
                parcel.writeString(urlCancel)
                parcel.writeString(urlForward)
                parcel.writeString(createdAt)
                parcel.writeString(updatedAt)
                parcel.writeString(status)
        }

        override fun describeContents(): Int {
                return 0
        }

        /**
         * Naming the companion CREATOR gives Contribution the static CREATOR field that Android
         * looks up when it reads a Contribution from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<Contribution> {
                override fun createFromParcel(parcel: Parcel): Contribution {
                        // Each readInt check consumes a presence marker, and the value behind it
                        // is read only when the marker is nonzero, matching the branches in
                        // writeToParcel.
                        return Contribution(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString(),
                                if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(parcel) else null,
                                if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(parcel) else null,
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,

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

                override fun newArray(size: Int): Array<Contribution?> {
                        return arrayOfNulls(size)
                }
        }


}
