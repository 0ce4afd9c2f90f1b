/*
 * Carries a locale and its short codes through Android Parcels by hand: writeToParcel stores the
 * locale and then the codes, and ShortCodesCreator reads them back in that same order, so the two
 * must change together.
 */
package hr.vellenex.core.remotemodels.messaging

import android.os.Parcel
import android.os.Parcelable

data class LocalizedShortCodes(
    val locale: String,
    val codes: List<String>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(locale)
        out.writeStringList(codes)
    }

    class ShortCodesCreator: Parcelable.Creator<LocalizedShortCodes> {
        override fun createFromParcel(parcel: Parcel): LocalizedShortCodes {
            // The non-null assertions throw if the parcel lacks either value.
            return LocalizedShortCodes(
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<LocalizedShortCodes?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalizedShortCodes> = ShortCodesCreator()
    }
}
