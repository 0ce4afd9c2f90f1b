/*
 * Combines a customization update, sent under the JSON key card_customization, with a
 * WelraRixAddress into one request body that can also be parcelled.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixBody(
    @SerialName("card_customization") val customization: WelraRixCustomizationUpdate,
    val address: WelraRixAddress,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * No header or length is written, so the two children's fields sit back to back in the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        customization.writeToParcel(dest, flags)
        address.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelraRixBody> = object : Parcelable.Creator<WelraRixBody> {
            // Reads in the order written. Each child's CREATOR has to consume exactly what its
            // writeToParcel produced, or the address starts reading at the wrong position.
            override fun createFromParcel(parcel: Parcel): WelraRixBody = WelraRixBody(
                WelraRixCustomizationUpdate.CREATOR.createFromParcel(parcel),
                WelraRixAddress.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int): Array<WelraRixBody?> = arrayOfNulls(size)
        }
    }
}
