/*
 * Carries a customization change as five nullable strings, with no nested objects. For JSON,
 * designCode and emojiCode are named design_code and emoji_code, and the other fields keep their
 * property names. The Parcel layout is the five strings in a fixed order. readString and
 * writeString carry null themselves, so unlike WelraRixCustomization no presence flags are
 * written.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WelraRixCustomizationUpdate(
    val emoji: String? = null,
    val text: String? = null,
    @SerialName("design_code")
    val designCode: String? = null,
    @SerialName("emoji_code")
    val emojiCode: String? = null,
    val pin: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelraRixCustomizationUpdate> = object : Parcelable.Creator<WelraRixCustomizationUpdate> {
            override fun createFromParcel(parcel: Parcel): WelraRixCustomizationUpdate {
                // Fields are read by position, so this order must match the writes in
                // writeToParcel.
                return WelraRixCustomizationUpdate(
                    emoji = parcel.readString(),
                    text = parcel.readString(),
                    designCode = parcel.readString(),
                    emojiCode = parcel.readString(),
                    pin = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<WelraRixCustomizationUpdate?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order here is emoji, text, designCode, emojiCode, pin; a new field must be added at the
        // same position in createFromParcel.
        parcel.writeString(emoji)
        parcel.writeString(text)
        parcel.writeString(designCode)
        parcel.writeString(emojiCode)
        parcel.writeString(pin)
    }
}
