/*
 * Serializable transaction status enum that maps upper-case wire strings to Kotlin constants.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BackendTransactionStatus {
    @SerialName("AUTHORIZED")
    Authorized,

    @SerialName("PENDING")
    Pending,

    @SerialName("CAPTURED")
    Captured,

    @SerialName("CANCELLED")
    Cancelled,

    @SerialName("REFUNDED")
    Refunded,

    @SerialName("DECLINED")
    Declined,

    @SerialName("VALIDATED")
    Validated,

    @SerialName("RELEASED")
    Released,

    /**
     * Has no serial name, so its wire form stays "Unknown", unlike the upper-case names above.
     */
    Unknown,
}
