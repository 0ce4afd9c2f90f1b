/*
 * Maps the card-information JSON reply onto nested serializable classes, with card details given
 * as a Base64 image, URL data, both or neither.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CardInfoResponseBody(
    val card: CardInfoResponse
) {

    @Serializable
    data class CardInfoResponse(
        @SerialName("card_information_image")
        val imageBase64: String?,
        @SerialName("card_information_url")
        val urlInfo: UrlInfo?
    ) {

        /**
         * All three strings are non-null, so a URL object that lacks any of them or sets one to
         * null fails to decode.
         */
        @Serializable
        data class UrlInfo(
            val url: String,
            @SerialName("iframe_url")
            val iframeUrl: String,
            @SerialName("access_token")
            val accessToken: String
        )

    }

}
