/*
 * Serializable shape of a card PIN response, where one card entry names its provider and carries a
 * nullable plain pin and nullable pin_data. The pin_data holds a URL, an iframe URL and an access
 * token, all three required whenever pin_data is present.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PinResponseBody(
    val card: PinResponse,
) {
    @Serializable
    data class PinResponse(
        val provider: Provider = Provider.UNKNOWN,
        val pin: String?,
        @SerialName("pin_data")
        val pinData: PinData?,
    ) {
        /**
         * A missing provider field decodes as UNKNOWN, through the default on the constructor
         * property.
         */
        enum class Provider {
            TREEZOR,
            TREEZOR_CONNECT,
            ENFUCE,
            MONEXT,
            SWAP_WITH_BANKLY,
            UNKNOWN,
        }

        @Serializable
        data class PinData(
            val url: String,
            @SerialName("iframe_url")
            val iframeUrl: String,
            @SerialName("access_token")
            val accessToken: String,
        )
    }
}
