/*
 * Holds one company feature flag decoded by kotlinx.serialization and parcels it as a single int
 * that ParcelCreator reads back.
 */
package hr.vellenex.core.remotemodels.feature

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CompanyFeaturesImpl(
        @SerialName(value = "new_card_ordering_design_enabled")
        val welraRixDesign: Boolean) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(
            out: Parcel,
            flags: Int) {
        out.writeInt(if (welraRixDesign) 1 else 0)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyFeaturesImpl> = ParcelCreator()
    }

    private class ParcelCreator : Parcelable.Creator<CompanyFeaturesImpl> {

        /**
         * Any nonzero int reads as true, so a written 1 restores true.
         */
        override fun createFromParcel(parcel: Parcel) =
                CompanyFeaturesImpl(
                        parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<CompanyFeaturesImpl?>(size)
    }
}
