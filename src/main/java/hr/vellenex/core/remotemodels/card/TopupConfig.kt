/*
 * Describes a card top-up setup that is read and written with kotlinx.serialization. Its VGS
 * variant carries a card UUID, an optional CVV, an amount limit and the 3-D Secure success and
 * failure URLs.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class TopupConfig {
    @Serializable
    data class VGS(
        @SerialName("credit_card_uuid")
        private val creditCardUuid: String,
        private val cvv: String?,
        @SerialName("amount_limit")
        val amountLimit: Int,
        @SerialName("3ds")
        private val threeDS: ThreeDS
    ): TopupConfig() {
        @Serializable
        data class ThreeDS(
            @SerialName("success_url")
            private val successUrl: String,
            @SerialName("failure_url")
            private val failureUrl: String
        )
    }
}
