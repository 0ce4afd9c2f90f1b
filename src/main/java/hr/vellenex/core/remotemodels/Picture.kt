/*
 * Image reference with a url and key, serializable by kotlinx and passable through a Parcel, where
 * both strings are written and read back in the same order.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Picture(
    val url: String,
    val key: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(key)
    }

    class PictureCreator : Parcelable.Creator<Picture> {
        override fun createFromParcel(parcel: Parcel): Picture {
            // Reads url then key to match writeToParcel's order; the !! throws if either string
            // read is null.
            return Picture(
                url = parcel.readString()!!,
                key = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Picture?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Picture> = PictureCreator()
    }
}
