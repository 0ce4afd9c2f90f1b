/*
 * Six credit-source constants, whose names valueOf matches exactly and case-sensitively.
 */
package app.remote.mapping

enum class CreditSource {
    ORIGIN, DONATION, CASHBACK, TOPUP, PARENT, REFUND
}
