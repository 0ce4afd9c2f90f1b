/*
 * Models a benefit refund request decoded from JSON with kotlinx.serialization, where each
 * property's SerialName gives its snake_case key. The three timestamps are Contextual, so the
 * serializers module in use must supply an OffsetDateTime serializer. Nested Amounts and BKA hold
 * money and trip details, and Status decides isActive.
 */
package hr.vellenex.core.remotemodels

import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BenefitRefundRequest(
  @SerialName("id")
  val id: String,
  @SerialName("message")
  val message: String?,
  @SerialName("status")
  val status: Status = Status.UNKNOWN,
  @SerialName("created_at")
  @Contextual
  val createdAt: OffsetDateTime,
  @SerialName("accepted_at")
  @Contextual
  val acceptedAt: OffsetDateTime? = null,
  @SerialName("ended_at")
  @Contextual
  val endedAt: OffsetDateTime? = null,
  @SerialName("decline_reason")
  val declineReason: String? = null,
  @SerialName("decline_reason_type")
  val declineReasonType: String? = null,
  @SerialName("amounts")
  val amounts: Amounts,
  @SerialName("attachments")
  val attachments: List<String>,
  @SerialName("bka")
  val bka: BKA? = null,
  @SerialName("refund_rule")
  val refundRule: BenefitRefundRule,
  @SerialName("banking_beneficiary")
  val bankAccount: BankAccount? = null,
) {

  /**
   * True only for PENDING, CREATED or INIT; for example, ACCEPTED or UNKNOWN gives false.
   */
  val isActive: Boolean
    get() = status in Status.pendingStatusList

  @Serializable
  data class Amounts(
    @SerialName("requested")
    val requested: PriceWithCents?,
    @SerialName("validated")
    val validated: PriceWithCents?,
    @SerialName("refunded")
    val refunded: PriceWithCents,
  )

  @Serializable
  data class BKA(
    @SerialName("distance_in_km")
    val distanceInKM: Float,
    @SerialName("trip_count")
    val tripCount: Int,
    @SerialName("date")
    val date: String,
  )

  @Serializable
  enum class Status {
    PENDING,
    CREATED,
    INIT,
    ACCEPTED,
    CLOSED,
    REFUNDED,
    CANCELED,
    DECLINED,
    UNKNOWN,
    ;

    companion object {

      private val pendingStatuses = listOf(
        PENDING,
        CREATED,
        INIT,
      )

      /**
       * Returns the same private list on every call.
       */
      val pendingStatusList: List<Status>
        get() = pendingStatuses
    }
  }
}
