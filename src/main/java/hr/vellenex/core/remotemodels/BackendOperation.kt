/*
 * Describes one operation as received from the backend, so it can be decoded from and encoded to
 * JSON with kotlinx.serialization. Each property is bound to a snake_case JSON key through
 * @SerialName, so Kotlin property names can change without changing the wire format. Nested
 * parties, amount, icons, tickets, transactions and related operations are decoded into their own
 * types.
 */
package hr.vellenex.core.remotemodels

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendOperation(
    @SerialName("id")                                   val id                    : String,
    @SerialName("type")                                 val type                  : BackendOperationType = BackendOperationType.Unknown,
    @SerialName("display_type")                         val displayType           : String,
    @SerialName("name")                                 val name                  : String?,
    @SerialName("message")                              val message               : String?,
    @SerialName("debitor")                              val debitor               : BackendOperationEntity?,
    @SerialName("creditor")                             val creditor              : BackendOperationEntity?,
    @SerialName("initiator")                            val initiator             : BackendOperationEntity?,
    @SerialName("amount")                               val amount                : PriceWithCents?,
    @SerialName("amount_hidden")                        val amountHidden          : Boolean = false,
    @SerialName("main_payment_method")                  val paymentMethod         : BackendTransactionPaymentMethod? = null,
    @SerialName("date")                                 @Contextual val creationDate : OffsetDateTime?,
    @SerialName("small_icon")                           val smallIcon             : BackendOperationIcon?,
    @SerialName("large_icon")                           val largeIcon             : BackendOperationIcon?,
    @SerialName("support_tickets")                      val supportTickets        : List<SupportTicket>? = null,
    @SerialName("requests_in_progress")                 val requestsInProgress    : List<BackendRequestType>,
    @SerialName("transactions")                         val transactions          : List<BackendOperationTransaction>,
    @SerialName("tag")                                  val tag                   : BackendOperationTag?,
    @SerialName("public_identifier")                    val publicIdentifier      : String? = null,
    @SerialName("vendor_merchant_id")                   val vendorMerchantId      : String? = null,
    @SerialName("is_bank_imprint")                      val isBankImprint         : Boolean = false,
    @SerialName("available_support_tickets_requests")   val availableSupportTicketsRequests : BackendAvailableRequests,
    @SerialName("related_operations")                   val relatedOperations : List<BackendRelatedOperation>? = null,
    @SerialName("source_operation_id")                  val sourceOperationId : String? = null,
    @SerialName("is_visible")                           val isVisible : Boolean = false
)
