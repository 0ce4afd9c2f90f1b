package app.eventdetail

import hr.vellenex.core.remotemodels.activities.Address
import java.time.OffsetDateTime

/**
 * Callbacks for the event detail screen. addToCalendar accepts a null end and location, and share receives
 * the URL to pass on (or null).
 */
interface EventDetailActions {

    fun openMenu()
    fun cancelParticipation()
    fun inviteMore()
    fun tapExternalLink()
    fun delete()
    fun openMenuSpend()
    fun joinActivity()
    fun update()
    fun addToCalendar(start: OffsetDateTime, end: OffsetDateTime?, location: Address?)
    fun sendReminder()
    fun openInviteList()
    fun share(shareUrl: String?)
    fun goToKyc()
    fun contribute()
}
