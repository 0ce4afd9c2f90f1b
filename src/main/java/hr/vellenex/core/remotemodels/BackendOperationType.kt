/*
 * Maps the backend's namespaced operation strings, such as Operations::Payments::Donation, to enum
 * constants through @SerialName.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BackendOperationType {
  @SerialName("Operations::Merchant") Merchant,
  @SerialName("Operations::Emission") Emission,
  @SerialName("Operations::Decommission") Decommission,
  @SerialName("Operations::Bankings::Cashin") Cashin,
  @SerialName("Operations::Bankings::Cashout") Cashout,
  @SerialName("Operations::P2PPayments::Transfer") Transfer,
  @SerialName("Operations::P2PPayments::Cashback") Cashback,
  @SerialName("Operations::Payments::Donation") Donation,
  @SerialName("Operations::Payments::ForcedCompensation") ForcedCompensation,
  @SerialName("Operations::Benefits::Expiration") Expiration,
  Unknown
}
