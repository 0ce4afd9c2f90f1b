/*
 * Serializable transaction type enum that maps upper-case wire strings to Kotlin constants.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BackendTransactionType {
    @SerialName("ORIGIN")
    Origin,

    @SerialName("DONATION")
    Donation,

    @SerialName("CASHBACK")
    Cashback,

    @SerialName("TOPUP")
    Topup,

    @SerialName("PARENT")
    Parent,

    @SerialName("REFUND")
    Refund,

    /**
     * Encoded as "Unknown" because it has no serial name.
     */
    Unknown,
}
