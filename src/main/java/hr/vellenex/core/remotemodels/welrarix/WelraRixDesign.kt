/*
 * Holds one design record that kotlinx.serialization can serialize and that passes through an
 * Android Parcel as four strings.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixDesign(
    val uuid: String,
    val name: String,
    val code: String,
    val url: String
): Parcelable {
    /**
     * The field order here must match createFromParcel, which reads by position, so reordering
     * either side swaps the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelraRixDesign> = object : Parcelable.Creator<WelraRixDesign> {
            override fun createFromParcel(parcel: Parcel): WelraRixDesign {
                // A null string at any position makes !! throw instead of building a design.
                return WelraRixDesign(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<WelraRixDesign?> {
                return arrayOfNulls(size)
            }
        }
    }
}
