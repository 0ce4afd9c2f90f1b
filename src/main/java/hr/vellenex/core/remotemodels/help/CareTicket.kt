/*
 * Maps a help ticket's JSON record, keeping its timestamps as unparsed strings.
 */
package hr.vellenex.core.remotemodels.help

import app.ticket.model.ContactChannel
import app.ticket.model.TicketStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Channel and status fall back to UNKNOWN, and tags and group_id to null, only when their keys are
 * absent.
 */
@Serializable
data class CareTicket(
    val id: Long,
    val channel: ContactChannel = ContactChannel.UNKNOWN,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
    val subject: String,
    val description: String,
    val status: TicketStatus = TicketStatus.UNKNOWN,
    val tags: List<String>? = null,
    @SerialName("group_id") val groupId: String? = null,
)
