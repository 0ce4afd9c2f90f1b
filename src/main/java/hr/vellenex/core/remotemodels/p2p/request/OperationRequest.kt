/*
 * Models a peer-to-peer operation request decoded with kotlinx.serialization, mapping snake_case
 * JSON keys onto Kotlin properties. Three nested enums turn server string codes into type, waiting
 * reason and status, each with an Unknown constant used as the default. Both timestamps are
 * contextual, so an OffsetDateTime serializer must be registered in the serializers module before
 * decoding. The derived recipient picks the counterparty by comparing debitor with initiator.
 */
package hr.vellenex.core.remotemodels.p2p.request

import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.p2p.payment.PaymentPeer
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class OperationRequest(
  @SerialName("id")
  public var id: String,
  @SerialName("payment_request_id")
  public var paymentRequestId: String?,
  public var type: Type = Type.Unknown,
  @SerialName("waiting_reason")
  public var waitingReason: WaitingReason = WaitingReason.Unknown,
  @SerialName("declined_reason")
  public var declineReason: String?,
  public var status: Status? = Status.Unknown,
  public var debitor: PaymentPeer?,
  public var creditor: PaymentPeer?,
  public var initiator: PaymentPeer?,
  public val amount: PriceWithCents,
  public val message: String?,
  @Contextual
  @SerialName("expire_on")
  public val expireOn: OffsetDateTime?,
  @SerialName("forward_url_3ds")
  public val forwardUrl3ds: String?,
  @Contextual
  @SerialName("created_at")
  public val createdAt: OffsetDateTime,
) {
  @Serializable
  public enum class WaitingReason {
    @SerialName("CGPS_NOT_ACCEPTED")
    CgpsNotAccepted,
    @SerialName("KYC_NOT_ACCEPTED")
    KycNotAccepted,
    @SerialName("USER_MUST_ACCEPT")
    UserMustAccept,
    Unknown,
  }

  @Serializable
  public enum class Status {
    @SerialName("PENDING")
    Pending,
    @SerialName("CANCELLED")
    Cancelled,
    @SerialName("DECLINED")
    Declined,
    @SerialName("ACCEPTED")
    Accepted,
    @SerialName("EXPIRED")
    Expired,
    /**
     * Status is nullable, so an explicit JSON null gives null rather than Unknown.
     */
    Unknown,
  }

  @Serializable
  public enum class Type {
    /**
     * The whole namespaced string, prefix included, must match for decoding to pick this constant.
     */
    @SerialName("OperationRequests::Reimbursement")
    Reimbursement,
    @SerialName("OperationRequests::Transfer")
    Transfer,
    @SerialName("OperationRequests::Cashin")
    Cashin,
    @SerialName("OperationRequests::Cashout")
    Cashout,
    Unknown,
  }

  // The other party: the creditor when this user is the paying initiator, otherwise the debitor.
  public val recipient: PaymentPeer? = if (debitor == initiator) creditor else debitor
}
