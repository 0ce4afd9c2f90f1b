/*
 * Two payment payload shapes: HTML with its base URL, or a code.
 */
package app.wallet3

sealed interface PaymentPayload {
    data class EnfucePayload(
        val html : String,
        val baseUrl : String
    ) : PaymentPayload

    data class TreezorPayload(
        val code : String
    ) : PaymentPayload
}
