/*
 * Identifies a channel by its id paired with its ChannelType, and gives it value equality and
 * Parcelable support. writeToParcel writes the id and then the type, and the private Creator reads
 * them back in that same order, so the two must change together.
 */
package hr.vellenex.feature.messaging.domain.entity.channel

import android.os.Parcel
import android.os.Parcelable

public class ChannelIdentifier(public val id: String, public val channelType: ChannelType) : Parcelable {

    /** [channelType], as the channel options read it. */
    public val type: ChannelType get() = channelType

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChannelIdentifier) return false

        if (id != other.id) return false
        if (channelType != other.channelType) return false

        return true
    }

    public override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + channelType.hashCode()
        return result
    }

    /**
     * Joins the type's wire name and the id with a colon, e.g. Survey with id 42 prints
     * almetix_survey:42.
     */
    override fun toString(): String = "${channelType.name}:$id"

    public override fun describeContents(): Int = 0

    public override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeParcelable(channelType, flags)
        }
    }

    private class Creator : Parcelable.Creator<ChannelIdentifier> {

        /**
         * Both reads are non-null asserted, so a parcel missing the id or the type throws rather
         * than yielding a partial identifier.
         */
        public override fun createFromParcel(source: Parcel): ChannelIdentifier = with(source) {
            ChannelIdentifier(
                id = readString()!!,
                channelType = readParcelable(ChannelIdentifier::class.java.classLoader)!!,
            )
        }

        public override fun newArray(size: Int): Array<ChannelIdentifier?> = arrayOfNulls(size)
    }

    public companion object {

        @JvmField public val CREATOR: Parcelable.Creator<ChannelIdentifier> = Creator()
    }
}
