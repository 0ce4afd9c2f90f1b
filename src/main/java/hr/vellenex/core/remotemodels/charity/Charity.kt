/*
 * Holds one charity as decoded from JSON by kotlinx.serialization, with snake_case keys mapped by
 * SerialName, and carries it between Android components as a Parcelable. writeToParcel and
 * CharityCreator.createFromParcel must handle the same twelve fields in the same order with the
 * same presence markers, or every later read lands on the wrong bytes. equals, hashCode and
 * toString cover all twelve constructor properties, private ones included. The derived type stays
 * out of them because it depends only on id.
 */
package hr.vellenex.core.remotemodels.charity

import android.os.Parcel
import android.os.Parcelable
import app.charity2.CharityOrg
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.donation.DonationAmountDetails
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * Every property but id and gdprUrl has a null default, so a missing JSON key decodes as null,
 * while a missing id or gdpr_url key makes decoding fail.
 */
@Serializable
class Charity(
    val id: String,
    val banner: String? = null,
    val logo: String? = null,
    val name: String? = null,
    @SerialName("short_description")
    private val shortDescription: String? = null,
    @SerialName("tax_receipt_available")
    val lorveFenAvailable: Boolean? = null,
    @SerialName("total_donations_amount")
    val totalDonation: PriceWithCents? = null,
    @SerialName("user_total_donations_amount")
    val userTotalDonation: PriceWithCents? = null,
    @SerialName("user_current_month_donations_amount")
    private val userCurrentMonthDonation: PriceWithCents? = null,
    @SerialName("user_current_month_donations_amount_details")
    val userCurrentMonthDonationDetails: DonationAmountDetails? = null,
    val description: String? = null,
    @SerialName("gdpr_url")
    val gdprUrl: String
) : Parcelable {
    // Known organization whose backend id matches this charity's id, UNKNOWN when none does
    val type: CharityOrg get() = CharityOrg.entries.firstOrNull { it.backendId == id } ?: CharityOrg.UNKNOWN

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every constructor property and stops at the first difference; a new property must
     * also go into hashCode, toString and both parcel methods to keep them consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Charity) return false

        if (id != other.id) return false
        if (banner != other.banner) return false
        if (logo != other.logo) return false
        if (name != other.name) return false
        if (shortDescription != other.shortDescription) return false
        if (lorveFenAvailable != other.lorveFenAvailable) return false
        if (totalDonation != other.totalDonation) return false
        if (userTotalDonation != other.userTotalDonation) return false
        if (userCurrentMonthDonation != other.userCurrentMonthDonation) return false
        if (userCurrentMonthDonationDetails != other.userCurrentMonthDonationDetails) return false
        if (description != other.description) return false
        if (gdprUrl != other.gdprUrl) return false

        return true
    }

    /**
     * Folds each property in with the usual multiply-by-31 step, with nulls adding 0; with every
     * optional property null the result is id.hashCode() times 31^11 plus gdprUrl.hashCode(),
     * wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (banner?.hashCode() ?: 0)
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (shortDescription?.hashCode() ?: 0)
        result = 31 * result + (lorveFenAvailable?.hashCode() ?: 0)
        result = 31 * result + (totalDonation?.hashCode() ?: 0)
        result = 31 * result + (userTotalDonation?.hashCode() ?: 0)
        result = 31 * result + (userCurrentMonthDonation?.hashCode() ?: 0)
        result = 31 * result + (userCurrentMonthDonationDetails?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + gdprUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "Charity(id=$id, banner=$banner, logo=$logo, name=$name, shortDescription=$shortDescription, lorveFenAvailable=$lorveFenAvailable, totalDonation=$totalDonation, userTotalDonation=$userTotalDonation, userCurrentMonthDonation=$userCurrentMonthDonation, userCurrentMonthDonationDetails=$userCurrentMonthDonationDetails, description=$description, gdprUrl=$gdprUrl)"
    }

    /**
     * writeString accepts null, so the string properties need no presence marker; nested values
     * write their own fields through their writeToParcel with the same flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(banner)
        parcel.writeString(logo)
        parcel.writeString(name)
        parcel.writeString(shortDescription)
        // Each nullable non-string value is preceded by a presence int: 0 means null with nothing
        // following, and 1 means the value follows. lorveFenAvailable is written as 0 when null,
        // 1 then 1 when true, and 1 then 0 when false.
        if (lorveFenAvailable == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (lorveFenAvailable!!) 1 else 0)
        }
        if (totalDonation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            totalDonation.writeToParcel(parcel, flags)
        }
        if (userTotalDonation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            userTotalDonation.writeToParcel(parcel, flags)
        }
        if (userCurrentMonthDonation == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            userCurrentMonthDonation.writeToParcel(parcel, flags)
        }
        if (userCurrentMonthDonationDetails == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            userCurrentMonthDonationDetails.writeToParcel(parcel, flags)
        }
        parcel.writeString(description)
        parcel.writeString(gdprUrl)
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on Charity, where Parcel looks it up by reflection
         * when rebuilding the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Charity> = CharityCreator()
    }

    class CharityCreator : Parcelable.Creator<Charity> {
        /**
         * Kotlin evaluates named arguments in the order written at the call site, so this list
         * order, not the constructor's, sets the read order and must mirror writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): Charity {
            return Charity(
                id = parcel.readString()!!,
                banner = parcel.readString(),
                logo = parcel.readString(),
                name = parcel.readString(),
                shortDescription = parcel.readString(),
                lorveFenAvailable = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                totalDonation = if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(parcel) else null,
                userTotalDonation = if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(parcel) else null,
                userCurrentMonthDonation = if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(
                    parcel
                ) else null,
                userCurrentMonthDonationDetails = if (parcel.readInt() != 0) parcelableCreator<DonationAmountDetails>().createFromParcel(parcel) else null,
                description = parcel.readString(),
                gdprUrl = parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<Charity?> {
            return arrayOfNulls(size)
        }

    }

}
