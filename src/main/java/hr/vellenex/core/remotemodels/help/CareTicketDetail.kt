/*
 * Holds one support ticket decoded with kotlinx.serialization, keeping timestamps as raw strings
 * and mapping snake_case keys to camelCase properties.
 */
package hr.vellenex.core.remotemodels.help

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.ticket.model.ContactChannel
import app.ticket.model.TicketStatus

/**
 * Channel and status fall back to UNKNOWN only when their keys are absent; every other property
 * has no default, so a missing key fails decoding.
 */
@Serializable
public data class CareTicketDetail(
    val id: String,
    val channel: ContactChannel = ContactChannel.UNKNOWN,
    @SerialName(value = "created_at") val createdAt: String,
    @SerialName(value = "updated_at") val updatedAt: String,
    val subject: String,
    val description: String,
    val status: TicketStatus = TicketStatus.UNKNOWN,
    val tags: List<String>,
    @SerialName(value = "group_id") val groupId: String,
    val comments: List<Comment>
)
