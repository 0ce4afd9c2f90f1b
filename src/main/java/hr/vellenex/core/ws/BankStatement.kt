/*
 * Serializable bank statement mapped from snake_case JSON keys; beginningPeriodAt needs an
 * OffsetDateTime serializer registered contextually with the Json instance.
 */
package hr.vellenex.core.ws

import java.time.OffsetDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Contextual

/**
 * A missing pdf_file_link decodes to an empty pdfUrl.
 */
@Serializable
data class BankStatement(
    @SerialName("id")
    val id: String,
    @SerialName("operations_count")
    val operationsCount: Int,
    @SerialName("wallet_id")
    val walletId: String,
    @SerialName("beginning_period_at")
    @Contextual
    val beginningPeriodAt: OffsetDateTime,
    @SerialName("pdf_file_link")
    val pdfUrl: String = ""
)
