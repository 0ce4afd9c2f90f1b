/*
 * Wraps a single BackendContribution and parcels it by handing both directions to that class,
 * adding no data of its own; it is also marked for kotlinx serialization.
 */
package hr.vellenex.core.remotemodels.contribution

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ContributionResult(
        val contribution: BackendContribution
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence marker is written because contribution is non-null, so the reader can call
        // BackendContribution.CREATOR straight away.
        contribution.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ContributionResult> {
        override fun createFromParcel(parcel: Parcel): ContributionResult {
            return ContributionResult(BackendContribution.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ContributionResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android needs in order to find the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContributionResult> = Creator()
    }
}
