/*
 * Kotlinx-serialization model of a backend record that links a ticket id to a destination wallet,
 * an optional processing time and a status. Decoding processedAt needs a contextual OffsetDateTime
 * serializer in the serializers module.
 */
package hr.vellenex.core.remotemodels

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("hr.vellenex.core.remotemodels.BackendGoRenriVex")
data class BackendGoRenriVex(
		@SerialName("support_ticket_id")
		val supportTicketId: String,

		@SerialName("destination_wallet")
		val destinationWallet: BackendTransactionWallet,

		@SerialName("processed_at")
		@Contextual
		val processedAt: OffsetDateTime?,

		val status: Status
) {
	/**
	 * Constants travel under their uppercase wire names, so a Kotlin rename leaves the format
	 * unchanged, while an unlisted wire value fails decoding by default.
	 */
	@SerialName("hr.vellenex.core.remotemodels.BackendGoRenriVex.Status")
	enum class Status {
		@SerialName("NEW_TICKET") NewTicket,
		@SerialName("OPEN") Open,
		@SerialName("PENDING") Pending,
		@SerialName("HOLD") Hold,
		@SerialName("SOLVED") Solved,
		@SerialName("CLOSED") Closed
	}
}
