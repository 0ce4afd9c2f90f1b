/*
 * Holds an optional text and two optional WelraRixDesign values, and can be both serialized with
 * kotlinx.serialization and passed through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must mirror each other exactly: the text string first, then for design
 * and then emoji a presence int, followed by that design's own parcel data only when the int is
 * nonzero.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixCustomization(
    val text: String? = null,
    val design: WelraRixDesign? = null,
    val emoji: WelraRixDesign? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelraRixCustomization> = object : Parcelable.Creator<WelraRixCustomization> {
            override fun createFromParcel(parcel: Parcel): WelraRixCustomization {
                // Reads are positional, so this order must match writeToParcel: text, design flag
                // and body, emoji flag and body. Swapping the design and emoji lines would assign
                // each value to the wrong field.
                return WelraRixCustomization(
                    text = parcel.readString(),
                    design = if (parcel.readInt() != 0) WelraRixDesign.CREATOR.createFromParcel(parcel) else null,
                    emoji = if (parcel.readInt() != 0) WelraRixDesign.CREATOR.createFromParcel(
                        parcel
                    ) else null
                )
            }

            override fun newArray(size: Int): Array<WelraRixCustomization?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        // A lone 0 flag stands for null, so the reader skips WelraRixDesign parsing; without
        // it null could not be told from data.
        if (design != null) {
            parcel.writeInt(1)
            design.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // Emoji follows the same flag scheme as design.
        if (emoji != null) {
            parcel.writeInt(1)
            emoji.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }
}
