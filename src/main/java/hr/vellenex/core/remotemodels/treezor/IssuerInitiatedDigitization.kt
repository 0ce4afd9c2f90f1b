/*
 * Holds one issuer-initiated digitization payload, read from the JSON key
 * issuerInitiatedDigitizationData, and carries it across Android Parcels as a single string.
 */
package hr.vellenex.core.remotemodels.treezor

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class IssuerInitiatedDigitization(
    @SerialName("issuerInitiatedDigitizationData")
    val issuerInitiated: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IssuerInitiatedDigitization> = object : Parcelable.Creator<IssuerInitiatedDigitization> {
            override fun createFromParcel(parcel: Parcel): IssuerInitiatedDigitization =
                IssuerInitiatedDigitization(
                    issuerInitiated = parcel.readString()!!
                )

            override fun newArray(size: Int) = arrayOfNulls<IssuerInitiatedDigitization>(size)
        }
    }

    override fun describeContents(): Int  = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // Only this one string is written, matching the single read in CREATOR, so adding a field
        // means changing both sides in the same order.
        parcel.writeString(issuerInitiated)
    }
}
