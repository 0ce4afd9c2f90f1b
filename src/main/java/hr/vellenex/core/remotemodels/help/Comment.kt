/*
 * Holds one comment decoded by kotlinx.serialization, with SerialName mapping snake_case JSON keys
 * such as author_id onto camelCase properties, all of them private.
 */
package hr.vellenex.core.remotemodels.help

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.ticket.model.ContactChannel

/**
 * Only channel has a default, so a payload without that key decodes to ContactChannel.UNKNOWN,
 * while any other missing key fails decoding.
 */
@Serializable
data class Comment(
  private val attachments: List<Attachment>,
  @SerialName("author_id") private val authorId: String,
  private val author: Author,
  @SerialName("public") private val `public`: Boolean,
  private val body: String,
  @SerialName("created_at") private val createdAt: String,
  private val id: String,
  private val channel: ContactChannel = ContactChannel.UNKNOWN,
)
