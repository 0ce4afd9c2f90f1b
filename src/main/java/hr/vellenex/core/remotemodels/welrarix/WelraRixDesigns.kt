/*
 * Wraps a list of designs for kotlinx.serialization and Parcel transport. The parcel holds a count
 * followed by each design's four strings inline. CREATOR reads the count first, then hands each
 * entry to WelraRixDesign.CREATOR.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixDesigns(
    val designs: List<WelraRixDesign>
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count prefix tells the reader where the list ends; for example, two designs write 2
        // and then eight strings.
        parcel.writeInt(designs.size)
        designs.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelraRixDesigns> = object : Parcelable.Creator<WelraRixDesigns> {
            override fun createFromParcel(parcel: Parcel): WelraRixDesigns {
                val size = parcel.readInt()
                val designs = ArrayList<WelraRixDesign>(size)
                for (i in 0 until size) {
                    designs.add(WelraRixDesign.CREATOR.createFromParcel(parcel))
                }
                return WelraRixDesigns(designs)
            }

            override fun newArray(size: Int): Array<WelraRixDesigns?> {
                return arrayOfNulls(size)
            }
        }
    }
}
