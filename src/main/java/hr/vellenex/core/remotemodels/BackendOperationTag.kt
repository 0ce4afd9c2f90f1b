/*
 * Models an operation tag decoded with kotlinx.serialization. It holds a short and a long text and
 * an optional list of call-to-action entries; each entry pairs a label and a redirect URL with an
 * optional deeplink, a criticality and an icon. SerialName maps properties to wire keys, for
 * example ctas to cta.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because ctas has no default value, the cta key must be present in the input, although its value
 * may be null.
 */
@Serializable
data class BackendOperationTag(
    @SerialName("short") val short: String,
    @SerialName("long") val long: String,
    @SerialName("cta") val ctas: List<Cta>?,
) {

    @Serializable
    data class Cta(
        val criticality: Criticality = Criticality.Unknown,
        val label: String,
        @SerialName("redirection_deeplink") val deeplink: String? = null,
        @SerialName("redirection_url") val redirectionUrl: String,
        val icon: Icon = Icon.Unknown,
    ) {

        @Serializable
        enum class Criticality {
            @SerialName("error")
            Error,
            @SerialName("info")
            Info,
            @SerialName("warning")
            Warning,
            Unknown,
        }

        /**
         * When the icon key is absent, the value falls back to Unknown.
         */
        enum class Icon {
            @SerialName("plus")
            Plus,
            @SerialName("gear")
            Gear,
            @SerialName("supermarket")
            Supermarket,
            @SerialName("help")
            Help,
            @SerialName("life-buoy")
            LifeBuoy,
            @SerialName("card")
            Card,
            @SerialName("bag-with-gift")
            BagWithGift,
            @SerialName("information")
            Information,
            @SerialName("card-use")
            CardUse,
            @SerialName("card-view-number")
            CardViewNumber,
            @SerialName("card-settings")
            CardSettings,
            @SerialName("chat")
            Chat,
            @SerialName("paper-map")
            PaperMap,
            Unknown,
        }
    }
}
