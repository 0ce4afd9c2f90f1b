/*
 * Serializable request kinds, encoded under their constant names because none sets a serial name.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
enum class BackendRequestType {
    ELIGIBILITY, GO_BACK_IN_TIME, PAYMENT_PROBLEM, REFUND, UNKNOWN
}
