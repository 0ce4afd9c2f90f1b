/*
 * Holds an emoji's two code point strings, its per-locale short codes and a fallback position, and
 * writes them to and reads them from Android Parcels by hand. The nested creator reads fields in
 * exactly the order writeToParcel writes them: two strings, then a count followed by that many
 * LocalizedShortCodes records, then fallbackPosition. The hand-written equals, hashCode and
 * toString cover all four properties.
 */
package hr.vellenex.core.remotemodels.messaging

import android.os.Parcel
import android.os.Parcelable

class Emoji(
    val shortCodePoint: String,
    val codePoint: String,
    private val localizedShortCodes: List<LocalizedShortCodes>,
    private val fallbackPosition: Int,
     ) : Parcelable {

    // Falls back to the English short codes when the requested locale is missing.
    fun findLocalizedShortCodes(locale: String): LocalizedShortCodes? =
        localizedShortCodes.find { it.locale == locale }
            ?: localizedShortCodes.find { it.locale == "en" }

    class EmojiCreator : Parcelable.Creator<Emoji> {
        /**
         * readString()!! throws if a null string comes back, and any change to the read order
         * misaligns every later field.
         */
        override fun createFromParcel(parcel: Parcel) = Emoji(
            shortCodePoint = parcel.readString()!!,
            codePoint = parcel.readString()!!,
            localizedShortCodes = parcel.readInt().let { count ->
                ArrayList<LocalizedShortCodes>(count).apply {
                    // Each element is rebuilt through LocalizedShortCodes.CREATOR, matching the
                    // element's own writeToParcel call in writeToParcel.
                    repeat(count) { this += LocalizedShortCodes.CREATOR.createFromParcel(parcel) }
                }
            },
            fallbackPosition = parcel.readInt(),
        )

        override fun newArray(size: Int) = arrayOfNulls<Emoji>(size)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(shortCodePoint)
            writeString(codePoint)
            // The size is written before the elements so the reader knows how many to read. For
            // example, three entries write 3 followed by three records.
            writeInt(localizedShortCodes.size)
            localizedShortCodes.forEach { it.writeToParcel(out, flags) }
            writeInt(fallbackPosition)
        }
    }

    /**
     * Returning 0 declares that no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Emoji) {
            return false
        }
        if (shortCodePoint != other.shortCodePoint) {
            return false
        }
        if (codePoint != other.codePoint) {
            return false
        }
        if (localizedShortCodes != other.localizedShortCodes) {
            return false
        }
        return fallbackPosition == other.fallbackPosition
    }

    override fun hashCode(): Int {
        var result = shortCodePoint.hashCode()
        result = 31 * result + codePoint.hashCode()
        result = 31 * result + localizedShortCodes.hashCode()
        // fallbackPosition is already an Int, so it is added directly without hashCode.
        result = 31 * result + fallbackPosition
        return result
    }

    override fun toString(): String {
        return "Emoji(shortCodePoint=$shortCodePoint, codePoint=$codePoint, " +
                "localizedShortCodes=$localizedShortCodes, fallbackPosition=$fallbackPosition)"
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Emoji> = EmojiCreator()
    }
}
