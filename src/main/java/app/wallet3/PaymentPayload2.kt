/*
 * Models payment data as raw card bytes, structured card details, or HTML with a base URL.
 * RawCardData overrides equals and hashCode to compare array contents, because the data class
 * defaults would compare array references.
 */
package app.wallet3

sealed interface PaymentPayload2 {
    sealed interface CardData : PaymentPayload2 {
        data class RawCardData(val bytes: ByteArray) : CardData {
            override fun hashCode(): Int {
                return bytes.contentHashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is RawCardData) return false
                return bytes.contentEquals(other.bytes)
            }
        }

        data class CardDetails(
            val holder: String,
            val numbers: String,
            val expireAt: String,
            val cvv: String
        ) : CardData
    }

    data class HtmlPayload(val html: String, val baseUrl: String) : PaymentPayload2

}
