/*
 * Holds two flags for an identification step and makes them Parcelable, storing each boolean as an
 * int in a fixed order.
 */
package hr.vellenex.coreui.fragment

import android.os.Parcel
import android.os.Parcelable

data class IdentificationRequest(
    val isUserAllowedToChangeAccount: Boolean,
    val fetchUserAfterSuccess: Boolean = true
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(if (isUserAllowedToChangeAccount) 1 else 0)
            writeInt(if (fetchUserAfterSuccess) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<IdentificationRequest> {
        /**
         * Reads the two ints in the same order writeToParcel wrote them, so any nonzero value
         * becomes true.
         */
        override fun createFromParcel(parcel: Parcel): IdentificationRequest =
            IdentificationRequest(
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<IdentificationRequest?> = arrayOfNulls(size)
    }
}
