/*
 * Describes one donation and lets it be passed between Android components as a Parcelable; it
 * carries no serialization annotations. Only charityId is required, and the other five properties
 * are nullable. writeToParcel and CREATOR.createFromParcel share one field order. In that order,
 * the two enums, the PriceWithCents amount and the Boolean are each preceded by a 0/1 presence
 * flag, while strings are written directly. equals, hashCode and toString cover all six
 * properties.
 */
package hr.vellenex.core.remotemodels.donation

import android.os.Parcel
import android.os.Parcelable

import app.remote.mapping.PaymentMethod
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.parcelableCreator

/**
 * Donation model
 * @param charityId the Charity ID
 * @param donationType the type of donation
 * @param donationOrigin the origin of the donation
 * @param donationAmount Price
 * @param anonymousDonation flag saying if donation is anonymous or not
 * @param createdAt Datetime when donation was created
 */
class Donation (
    // Charity ID
    val charityId: String,
    val donationType: DonationType? = null,
    val donationOrigin: PaymentMethod? = null,
    val donationAmount: PriceWithCents? = null,
    val anonymousDonation: Boolean? = null,
    val createdAt: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Donation> = object : Parcelable.Creator<Donation> {
            override fun createFromParcel(parcel: Parcel): Donation {
                // charityId is read with !!, so a parcel whose first string is null fails with
                // NullPointerException instead of producing a Donation.
                // parcelableCreator<PriceWithCents>() from kotlinx.parcelize looks up that class's
                // CREATOR, which then reads the amount from the current parcel position.
                return Donation(
                    charityId = parcel.readString()!!,
                    donationType = if (parcel.readInt() == 0) null else DonationType.valueOf(parcel.readString()!!),
                    donationOrigin = if (parcel.readInt() == 0) null else PaymentMethod.valueOf(parcel.readString()!!),
                    donationAmount = if (parcel.readInt() == 0) null else parcelableCreator<PriceWithCents>().createFromParcel(parcel),
                    anonymousDonation = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    createdAt = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<Donation?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is charityId, type, origin, amount, anonymous flag, createdAt, matching
     * createFromParcel; charityId needs no presence flag because it is non-nullable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(charityId)
        if (donationType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(donationType.name)
        }
        if (donationOrigin == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // PaymentMethod is written by its name and restored with valueOf on the reading side.
            parcel.writeString(donationOrigin.name)
        }
        if (donationAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            donationAmount.writeToParcel(parcel, flags)
        }
        if (anonymousDonation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // true is written as 1,1, false as 1,0 and null as a lone 0.
            parcel.writeInt(if (anonymousDonation) 1 else 0)
        }
        parcel.writeString(createdAt)
    }

    /**
     * Value equality over all six properties; donationAmount uses PriceWithCents' equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Donation) return false

        if (charityId != other.charityId) return false
        if (donationType != other.donationType) return false
        if (donationOrigin != other.donationOrigin) return false
        if (donationAmount != other.donationAmount) return false
        if (anonymousDonation != other.anonymousDonation) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    override fun hashCode(): Int {
        // charityId seeds the hash without a null check because it is non-nullable; each other
        // field adds 0 when null.
        var result = charityId.hashCode()
        result = 31 * result + (donationType?.hashCode() ?: 0)
        result = 31 * result + (donationOrigin?.hashCode() ?: 0)
        result = 31 * result + (donationAmount?.hashCode() ?: 0)
        result = 31 * result + (anonymousDonation?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Donation(charityId=$charityId, donationType=$donationType, donationOrigin=$donationOrigin" +
            ", donationAmount=$donationAmount, anonymousDonation=$anonymousDonation, createdAt=$createdAt)"
    }

}
