/*
 * Models a tag with short and long texts plus a list of call-to-action entries, each of which can
 * turn its link into an app destination. OperationTag and Cta are written to parcels by hand and
 * rebuilt by creators that read the same fields in the same order. The tag writes a count and then
 * each Cta inline, so the nested creator is called directly rather than found through a class-name
 * lookup.
 */
package hr.vellenex.core.remotemodels

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.util.DeepLinkUri
import app.util.toDeepLink
import util.extensions.parseUriOrNull

data class OperationTag(
    val short: String,
    val long: String,
    val ctas: List<Cta>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(short)
        parcel.writeString(long)
        // The count tells the creator how many Cta records follow. The entries carry no class
        // name, so only Cta.CREATOR can read them.
        parcel.writeInt(ctas.size)
        ctas.forEach { it.writeToParcel(parcel, flags) }
    }

    class OperationTagCreator : Parcelable.Creator<OperationTag> {
        /**
         * The count is read once, when the range is built, and each step of map calls Cta.CREATOR
         * to read the next record. A count of 0 gives an empty list and reads nothing more.
         */
        override fun createFromParcel(parcel: Parcel): OperationTag =
            OperationTag(
                short = parcel.readString() as String,
                long = parcel.readString() as String,
                ctas = (0 until parcel.readInt()).map { Cta.CREATOR.createFromParcel(parcel) },
            )

        override fun newArray(size: Int): Array<OperationTag?> = arrayOfNulls(size)
    }

    data class Cta(
        val criticality: CtaCriticality,
        val label: String,
        val deeplink: String?,
        val redirectionUrl: String,
        val icon: CtaIcon,
    ) : Parcelable {
        enum class CtaCriticality {
            Error,
            Info,
            Warning,
            Unknown,
        }

        enum class CtaIcon {
            Plus,
            Gear,
            Supermarket,
            Help,
            LifeBuoy,
            Card,
            BagWithGift,
            Information,
            CardUse,
            CardViewNumber,
            Chat,
            CardSettings,
            PaperMap,
        }

        override fun describeContents(): Int = 0

        /**
         * Prefers deeplink and falls back to redirectionUrl only when deeplink is null, then
         * parses whichever one was chosen.
         */
        fun getLinkUri(): Uri? = (deeplink ?: redirectionUrl).parseUriOrNull()

        fun resolveDestination(): DeepLinkUri? = getLinkUri()?.toDeepLink()

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Enums travel by name and the reader passes each name to valueOf, so criticality and
            // icon must be written as exactly these constant names.
            parcel.writeString(criticality.name)
            parcel.writeString(label)
            parcel.writeString(deeplink)
            parcel.writeString(redirectionUrl)
            parcel.writeString(icon.name)
        }

        class CtaCreator : Parcelable.Creator<Cta> {
            override fun createFromParcel(parcel: Parcel): Cta =
                Cta(
                    criticality = CtaCriticality.valueOf(parcel.readString() as String),
                    label = parcel.readString() as String,
                    deeplink = parcel.readString(),
                    redirectionUrl = parcel.readString() as String,
                    icon = CtaIcon.valueOf(parcel.readString() as String),
                )

            override fun newArray(size: Int): Array<Cta?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Cta> = CtaCreator()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationTag> = OperationTagCreator()
    }
}
