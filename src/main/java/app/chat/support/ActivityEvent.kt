/*
 * Holds one conversation activity event: its conversation, activity kind, sender details, role and
 * last-read time.
 */
package app.chat.support

import java.time.LocalDateTime
import zendesk.conversationkit.android.model.b_2

data class ActivityEvent(
    val conversationId: String,
    val activityData: Address2?,
    val userId: String?,
    private val userName: String?,
    val userAvatarUrl: String?,
    val role: b_2?,
    val lastRead: LocalDateTime?,
)
