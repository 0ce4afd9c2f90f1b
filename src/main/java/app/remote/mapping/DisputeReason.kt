/*
 * Four dispute-reason constants, whose names valueOf matches exactly and case-sensitively.
 */
package app.remote.mapping

enum class DisputeReason {
    ELIGIBILITY, GO_BACK_IN_TIME, PAYMENT_PROBLEM, REFUND
}
