/*
 * Holds a user's donation settings as decoded from backend JSON by kotlinx.serialization, with
 * every property optional and defaulting to null, and lets the same object be passed through an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel form a matched pair that must visit
 * the fields in the same order. Nullable strings go straight through writeString and readString.
 * Enums, numbers, the Boolean and the nested Price each get a leading 0/1 presence flag. equals,
 * hashCode and toString cover all eleven properties, giving the class value semantics.
 */
package hr.vellenex.core.remotemodels.donation

import android.os.Parcel
import android.os.Parcelable

import hr.vellenex.core.remotemodels.Price

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Donation Settings model coming from the backend
 * @param charityId the Charity ID
 * @param status the Status of the donation
 * @param id the id of the Donation
 * @param donationType the type of the donation
 * @param periodicity the periodicity of the donation
 * @param numDay the day number
 * @param anonymousDonation flag saying if donation is anonymous or not
 * @param donationAmount amount of the donation
 * @param boosterValue the booster value
 */
@Serializable
class BackendUserDonationSettings(
    @SerialName("charity_id")
    val charityId: String? = null,
    @SerialName("charity_name")
    val charityName: String? = null,
    val status: DonationStatus? = null,
    val id: String? = null,
    @SerialName("donation_type")
    val donationType: DonationType? = null,
    @SerialName("donation_start_date")
    val donationStartDate: String? = null,
    val periodicity: RecurrentPeriodicity? = null,
    @SerialName("numday")
    val numDay: Int? = null,
    @SerialName("anonymous_donation")
    val anonymousDonation: Boolean? = null,
    @SerialName("donation_amount")
    val donationAmount: Price? = null,
    @SerialName("booster_value")
    val boosterValue: Int? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackendUserDonationSettings> = object : Parcelable.Creator<BackendUserDonationSettings> {
            override fun createFromParcel(parcel: Parcel): BackendUserDonationSettings {
                // Reads values in exactly the order writeToParcel wrote them. For each flagged
                // field, a 0 means null and nothing else follows, so the value itself is read only
                // when the flag is non-zero. Enum names go back through valueOf, which throws
                // IllegalArgumentException if the name matches no current constant.
                return BackendUserDonationSettings(
                    charityId = parcel.readString(),
                    charityName = parcel.readString(),
                    status = if (parcel.readInt() == 0) null else DonationStatus.valueOf(parcel.readString()!!),
                    id = parcel.readString(),
                    donationType = if (parcel.readInt() == 0) null else DonationType.valueOf(parcel.readString()!!),
                    donationStartDate = parcel.readString(),
                    periodicity = if (parcel.readInt() == 0) null else RecurrentPeriodicity.valueOf(parcel.readString()!!),
                    numDay = if (parcel.readInt() == 0) null else parcel.readInt(),
                    anonymousDonation = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    donationAmount = if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
                    boosterValue = if (parcel.readInt() == 0) null else parcel.readInt()
                )
            }

            // Used when an array of these objects is unparcelled; every slot starts as null.
            override fun newArray(size: Int): Array<BackendUserDonationSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Compares all eleven properties with ==, so two instances built from the same field values
     * are equal; donationAmount relies on Price's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackendUserDonationSettings) return false

        if (charityId != other.charityId) return false
        if (charityName != other.charityName) return false
        if (status != other.status) return false
        if (id != other.id) return false
        if (donationType != other.donationType) return false
        if (donationStartDate != other.donationStartDate) return false
        if (periodicity != other.periodicity) return false
        if (numDay != other.numDay) return false
        if (anonymousDonation != other.anonymousDonation) return false
        if (donationAmount != other.donationAmount) return false
        if (boosterValue != other.boosterValue) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, and each null contributes 0, so equal
        // objects hash equally. For example, with only charityId "a" set (hash 97), every later
        // step multiplies by 31 and adds 0.
        var result = charityId?.hashCode() ?: 0
        result = 31 * result + (charityName?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (donationType?.hashCode() ?: 0)
        result = 31 * result + (donationStartDate?.hashCode() ?: 0)
        result = 31 * result + (periodicity?.hashCode() ?: 0)
        result = 31 * result + (numDay?.hashCode() ?: 0)
        result = 31 * result + (anonymousDonation?.hashCode() ?: 0)
        result = 31 * result + (donationAmount?.hashCode() ?: 0)
        result = 31 * result + (boosterValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BackendUserDonationSettings(charityId=$charityId, charityName=$charityName, status=$status, id=$id" +
            ", donationType=$donationType, donationStartDate=$donationStartDate, periodicity=$periodicity, numDay=$numDay" +
            ", anonymousDonation=$anonymousDonation, donationAmount=$donationAmount, boosterValue=$boosterValue)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in the fixed order that createFromParcel expects. Changing the order or
     * the flag scheme here without mirroring it there shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(charityId)
        parcel.writeString(charityName)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Enums are written as their name string, after a presence flag of 1.
            parcel.writeString(status.name)
        }
        parcel.writeString(id)
        if (donationType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(donationType.name)
        }
        parcel.writeString(donationStartDate)
        if (periodicity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(periodicity.name)
        }
        if (numDay == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // numDay = 5 is written as the two ints 1, 5; a null numDay is the single int 0.
            parcel.writeInt(numDay)
        }
        if (anonymousDonation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean becomes 1 or 0 after its flag, so true is 1,1, false is 1,0 and null is
            // just 0.
            parcel.writeInt(if (anonymousDonation) 1 else 0)
        }
        if (donationAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Price writes its own fields inline here, and the reader hands the parcel to
            // Price.CREATOR at this same position.
            donationAmount.writeToParcel(parcel, flags)
        }
        if (boosterValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(boosterValue)
        }
    }


}
