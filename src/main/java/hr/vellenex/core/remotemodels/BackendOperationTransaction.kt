/*
 * Describes one transaction as decoded from JSON with kotlinx.serialization, with optional
 * beneficiary and card details held as nested types.
 */
package hr.vellenex.core.remotemodels

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendOperationTransaction(
  val type: BackendTransactionType = BackendTransactionType.Unknown,
  val status: BackendTransactionStatus = BackendTransactionStatus.Unknown,
  val amount: PriceWithCents,
  val wallet: BackendTransactionWallet?,
  @Contextual val date: OffsetDateTime,
  @Contextual @SerialName("expiration_date") val expirationDate: OffsetDateTime? = null,
  @SerialName("payment_method") val paymentMethod: BackendTransactionPaymentMethod? = null,
  val beneficiary: Beneficiary? = null,
  val card: Card? = null,
) {
  @Serializable
  data class Beneficiary(
    @SerialName("masked_iban") val maskedIban: String,
    val label: String,
  )

  @Serializable
  data class Card(
    @SerialName("masked_pan") val maskedPan: String,
    val label: String,
  )
}
