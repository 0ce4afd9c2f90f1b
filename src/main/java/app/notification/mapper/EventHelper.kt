package app.notification.mapper

import android.content.res.Resources
import app.resources2.StringResources
import app.util.TimeSource
import app.userformat.formatFullName
import hr.vellenex.core.remotemodels.event.Event

object EventHelper {
    fun getCreatorName(event: Event?, resources: Resources): String {
        val name = event?.mate?.formatFullName()

        // A whitespace-only name is treated like a missing one and gets the placeholder.
        if (name == null || name.isBlank()) {
            return resources.getString(StringResources.ResourceIds.unknownPlaceholder)
        }

        return name
    }

    // True while today is still before the event's end date.
    fun Event?.isBeforeEndDate(khronos: TimeSource): Boolean {
        // A null event or end date gives false. isBefore is strict, so on the end date itself this
        // is already false.
        val eventDate = this?.limitDate ?: return false
        return khronos.offsetDateTime()
            .toLocalDate()
            .isBefore(eventDate)
    }

    // Started once today is the event's date or later; a null event has not started.
    fun isEventStarted(event: Event?, khronos: TimeSource): Boolean =
        event != null && !khronos.offsetDateTime().toLocalDate().isBefore(event.date)
}
