/*
 * Wraps a list of BackendContribution and parcels it as a count followed by each element, with
 * each element written by BackendContribution itself. Creator reads the count, then calls
 * BackendContribution.CREATOR that many times in list order; the class is also marked for kotlinx
 * serialization.
 */
package hr.vellenex.core.remotemodels.contribution

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class ContributionsResult(
        val contributions: List<BackendContribution>
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // element count followed by each contribution
        parcel.writeInt(contributions.size)
        for(contribution in contributions){
            contribution.writeToParcel(parcel,flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ContributionsResult> {
        override fun createFromParcel(parcel: Parcel): ContributionsResult {
            val size = parcel.readInt()
            val list = ArrayList<BackendContribution>(size)
            var index = 0
            // For a list of two, the parcel holds 2, A, B, and this loop reads A and then B; an
            // empty list writes only 0, so the loop body never runs.
            while (index != size) {
                list.add(BackendContribution.CREATOR.createFromParcel(parcel))
                index++
            }
            return ContributionsResult(list)
        }

        override fun newArray(size: Int): Array<ContributionsResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR the static field Android looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContributionsResult> = Creator()
    }
}
