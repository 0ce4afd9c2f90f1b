/*
 * Eight payment-status constants, whose names valueOf matches exactly and case-sensitively.
 */
package app.remote.mapping

enum class PaymentStatus2 {
    AUTHORIZED, PENDING, CAPTURED, CANCELLED, REFUNDED, DECLINED, VALIDATED, RELEASED
}
