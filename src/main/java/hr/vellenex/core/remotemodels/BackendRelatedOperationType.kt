/*
 * Enum of related operation kinds, each read from a namespaced serial name.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BackendRelatedOperationType {
    @SerialName("Operations::P2PPayments::Cashback")
    Cashback,

    @SerialName("Operations::Payments::Donation")
    Donation,

    @SerialName("Operations::Refund")
    Refund,

    /**
     * Has no serial name, so it is encoded under its own name.
     */
    Unknown,
}
