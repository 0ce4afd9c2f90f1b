/*
 * Carries an optional PIN that can be encoded as JSON and also passed between Android components
 * as a Parcelable.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
class CardCustomizationBody(val pin: String?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pin)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardCustomizationBody> = object : Parcelable.Creator<CardCustomizationBody> {
            // The PIN is the only value writeToParcel writes, so exactly one nullable string is
            // read back; any added field must be written and read in the same order.
            override fun createFromParcel(parcel: Parcel): CardCustomizationBody {
                return CardCustomizationBody(parcel.readString())
            }

            override fun newArray(size: Int): Array<CardCustomizationBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
