/*
 * Wraps a single BackendPot so that it can be used with kotlinx.serialization and passed through a
 * Parcel.
 */
package hr.vellenex.core.remotemodels.pot

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PotResult(
    var pot: BackendPot
) : Parcelable {

    /**
     * Adds no framing of its own, so the parcel holds just BackendPot's format and reading goes
     * straight through BackendPot.CREATOR.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        pot.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PotResult> {
            override fun createFromParcel(parcel: Parcel): PotResult {
                return PotResult(BackendPot.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<PotResult?> {
                return arrayOfNulls(size)
            }
        }
    }
}
