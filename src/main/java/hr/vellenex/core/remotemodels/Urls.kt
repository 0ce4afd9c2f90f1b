/*
 * Holds a set of link strings that kotlinx.serialization decodes from JSON and that Android
 * components pass to each other as a Parcelable. The JSON keys come from the SerialName
 * annotations. The parcel form is written by hand in writeToParcel and read back by CREATOR. Both
 * must visit the fields in the same order and with the same types, because a Parcel keeps no field
 * names. The nested WalletsFaq is written and read inline in its slot between legalNotices and
 * termsOfUse.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * Properties without SerialName, such as website, lunchrInstagram, faq and privacy, use their
 * Kotlin name as the JSON key. Every property except termsOfUse has no default, so decoding fails
 * if its key is missing, while termsOfUse falls back to null when it is absent.
 */
@Serializable
data class Urls(@SerialName("cgps") val cgps: String,
                @SerialName("cgps_wallet") val cgpsWallet: String,
                @SerialName("cgps_gift") val cgpsGift: String,
                @SerialName("cgps_meal_voucher") val cgpsMealVoucher: String,
                @SerialName("cgps_social") val cgpsSocial: String,
                @SerialName("cgps_almetix_card") val cgpsAlmetixCard: String,
                val website: String,
                val lunchrInstagram: String,
                @SerialName("e_merchants") val eMerchants: String,
                @SerialName("faq_captcha") val faqCaptcha: String,
                @SerialName("faq_failed_payments") val faqFailedPayment: String,
                @SerialName("faq_where_and_how_to_pay") val faqWhereAndHowToPay: String,
                @SerialName("faq_meal_voucher_limit") val faqMealVoucherLimit: String,
                @SerialName("faq_linked_pay") val faqLinkedPay: String,
                @SerialName("map_webapp") val mapWebApp: String,
                @SerialName("gift_webapp") val giftWebApp: String,
                @SerialName("wallet_gift_webapp") val walletGiftWebApp: String,
                @SerialName("travel_webapp") val travelWebApp: String,
                @SerialName("page_webapp") val pageWebApp: String,
                val faq: String,
                @SerialName("faq_gift_wallet") val faqBelteTix: String,
                @SerialName("new_request") val contact: String,
                val discover: String,
                val recover: String,
                val privacy: String,
                val cookies: String,
                @SerialName("legal_notices") val legalNotices: String,
                @SerialName("wallets_faq") val walletsFaq: WalletsFaq,
                @SerialName("terms_of_use") val termsOfUse: String? = null) : Parcelable {
    // Returns 0, so no special contents such as file descriptors are flagged for this object.
    override fun describeContents() = 0

    // Writes 27 non-null strings in constructor order, then WalletsFaq, then the nullable
    // termsOfUse. Adding, removing or reordering a field here needs the same change in
    // createFromParcel, or every later read shifts onto the wrong value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cgps)
        out.writeString(cgpsWallet)
        out.writeString(cgpsGift)
        out.writeString(cgpsMealVoucher)
        out.writeString(cgpsSocial)
        out.writeString(cgpsAlmetixCard)
        out.writeString(website)
        out.writeString(lunchrInstagram)
        out.writeString(eMerchants)
        out.writeString(faqCaptcha)
        out.writeString(faqFailedPayment)
        out.writeString(faqWhereAndHowToPay)
        out.writeString(faqMealVoucherLimit)
        out.writeString(faqLinkedPay)
        out.writeString(mapWebApp)
        out.writeString(giftWebApp)
        out.writeString(walletGiftWebApp)
        out.writeString(travelWebApp)
        out.writeString(pageWebApp)
        out.writeString(faq)
        out.writeString(faqBelteTix)
        out.writeString(contact)
        out.writeString(discover)
        out.writeString(recover)
        out.writeString(privacy)
        out.writeString(cookies)
        out.writeString(legalNotices)
        // The nested object is written inline with no class name before it, which is why
        // createFromParcel reads it through its creator rather than readParcelable.
        walletsFaq.writeToParcel(out, flags)
        // writeString accepts null, so a missing termsOfUse survives the round trip.
        out.writeString(termsOfUse)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Urls> = object : Parcelable.Creator<Urls> {

            // Reads every non-null string with !!, so a null in one of those slots throws
            // NullPointerException. That can happen if the parcel was written in a different
            // order. Only the last read, for termsOfUse, skips !!, matching its nullable type.
            override fun createFromParcel(parcel: Parcel): Urls {
                return Urls(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcelableCreator<WalletsFaq>().createFromParcel(parcel),
                    parcel.readString()
                )
            }

            // Returns an array of the requested size filled with nulls, which the framework fills
            // in afterwards.
            override fun newArray(size: Int): Array<Urls?> {
                return arrayOfNulls(size)
            }
        }
    }
}
