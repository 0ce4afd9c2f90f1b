/*
 * Ten transfer-type constants, whose names valueOf matches exactly and case-sensitively.
 */
package app.remote.mapping

enum class TransferType {
    MERCHANT,
    EMISSION,
    DECOMMISSION,
    CASHIN,
    CASHOUT,
    TRANSFER,
    CASHBACK,
    DONATION,
    FORCED_COMPENSATION,
    EXPIRATION,
}
