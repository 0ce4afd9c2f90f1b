/*
 * Carries the values shown by the pulse information sheet through a Bundle. writeToParcel writes
 * title, description and then buttonLabel, and the Parcel constructor reads them back in that same
 * order, so the two must change together. Android rebuilds instances through the CREATOR
 * companion, and equals and hashCode compare all three fields, as a data class would.
 */
package hr.vellenex.pulse.view

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

class PulseInformationExtra(
    val title: String,
    val description: String,
    @StringRes val buttonLabel: Int,
) : Parcelable {
    /**
     * The non-null assertions throw NullPointerException if a string is missing from the parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(buttonLabel)
    }

    override fun describeContents(): Int {
        // Zero declares that the parcel holds no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PulseInformationExtra> {
        override fun createFromParcel(parcel: Parcel): PulseInformationExtra {
            return PulseInformationExtra(parcel)
        }

        override fun newArray(size: Int): Array<PulseInformationExtra?> {
            return arrayOfNulls(size)
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PulseInformationExtra) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (buttonLabel != other.buttonLabel) return false

        return true
    }

    /**
     * Combines all three fields, so two extras with equal fields share a hash code.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + buttonLabel.hashCode()
        return result
    }

    override fun toString(): String {
        return "PulseInformationExtra(title=$title, description=$description, buttonLabel=$buttonLabel)"
    }


}
