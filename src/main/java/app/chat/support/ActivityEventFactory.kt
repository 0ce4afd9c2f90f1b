/*
 * Builds an ActivityEvent from an activity DTO by matching the DTO's type and role strings against
 * enum values and choosing where the last-read time comes from based on the role.
 */
package app.chat.support

import app.chat.time.toLocalDateTime
import zendesk.conversationkit.android.internal.faye.WsActivityEventDto
import zendesk.conversationkit.android.model.b_2

object ActivityEventFactory {

    fun toActivityEvent(
        dto: WsActivityEventDto,
        conversationId: String,
        appMakerLastRead: Double?,
    ): ActivityEvent {
        // A type string that matches no Address2 entry leaves activityData null rather than
        // failing.
        val eventDataType = Address2.values().firstOrNull { it.type == dto.d() }

        return ActivityEvent(
            conversationId = conversationId,
            activityData = eventDataType,
            userId = dto.a(),
            userName = dto.b().c(),
            userAvatarUrl = dto.b().a(),
            role = b_2.values().firstOrNull { it.value == dto.c() },
            lastRead =
                when (dto.c()) {
                    // For the business role the caller-supplied appMakerLastRead is used; any
                    // other role string, including one that matches no b_2 value, takes its time
                    // from the DTO.
                    b_2.BUSINESS.value -> {
                        appMakerLastRead.toLocalDateTime()
                    }
                    else -> {
                        dto.b().b().toLocalDateTime()
                    }
                }
        )
    }
}
