/*
 * Pairs a one-time password with metadata, and the empty companion gives a target for extension
 * functions.
 */
package app.wallet3

data class TransactionSealing(val otp: String, val metadata: String) {
    companion object
}
