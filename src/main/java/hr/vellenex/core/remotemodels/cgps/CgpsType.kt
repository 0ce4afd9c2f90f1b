/*
 * An enum of seven constants that travels through a Parcel as its constant name, written by
 * writeToParcel and mapped back to the constant by CgpsTypeCreator.
 */
package hr.vellenex.core.remotemodels.cgps

import android.os.Parcel
import android.os.Parcelable

enum class CgpsType : Parcelable {
    WALLET,
    MEAL_VOUCHER,
    GIFT,
    ENGAGEMENT_SOCIAL,
    SMARTCARD_TOPUP,
    GIFT_PLATFORM,
    ALMETIX_CARD;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CgpsType> = CgpsTypeCreator()
    }

    class CgpsTypeCreator: Parcelable.Creator<CgpsType> {
        override fun createFromParcel(parcel: Parcel): CgpsType {
            // valueOf throws IllegalArgumentException when the name matches no constant, so
            // renaming one breaks reading it back.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CgpsType?> {
            return arrayOfNulls(size)
        }

    }
}
