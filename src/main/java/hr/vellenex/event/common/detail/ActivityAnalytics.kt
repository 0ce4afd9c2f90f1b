/*
 * Logs one debug event for each action on the event-detail screen, and tags every log line with
 * the id of the activity being shown. The logger is enriched once, when the object is built, so
 * each action method passes only its event name. Only the calendar and share actions add
 * attributes of their own. No method returns anything or changes state.
 */
package hr.vellenex.event.common.detail

import app.eventdetail.EventDetailActions
import app.logging.TaggedLogger
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.event.common.detail.ActivityDetailViewModel.ActivityRepresentedId
import java.time.OffsetDateTime
import util.date.formatDateTime as formatDateTimeDefault

internal class ActivityAnalytics(
    logger: TaggedLogger,
    activityRepresentedId: ActivityRepresentedId,
) : EventDetailActions {

    /**
     * The map always has both keys, and the safe casts pick which one gets a value. A GatheringId
     * fills gathering_id and leaves pot_id null, a PotId does the opposite, and any other subtype
     * leaves both null.
     */
    private val logger = logger.enrichWith(
        attributes = mapOf(
            "gathering_id" to (activityRepresentedId as? ActivityRepresentedId.GatheringId)?.gatheringId,
            "pot_id" to (activityRepresentedId as? ActivityRepresentedId.PotId)?.potId,
        ) as Map<String, Any>,
    )

    override fun openMenu() {
        logger.debug("activity_menu_open")
    }

    override fun cancelParticipation() {
        logger.debug("activity_participation_canceled")
    }

    override fun goToKyc() {
        logger.debug("activity_go_to_kyc")
    }

    override fun joinActivity() {
        logger.debug("activity_join")
    }

    override fun delete() {
        logger.debug("activity_delete")
    }

    override fun inviteMore() {
        logger.debug("activity_invite_more")
    }

    override fun sendReminder() {
        logger.debug("activity_send_reminder")
    }

    override fun tapExternalLink() {
        logger.debug("activity_external_link")
    }

    /**
     * The start time is always formatted. When end or location is missing, the matching attribute
     * is logged with a null value instead of being left out.
     */
    override fun addToCalendar(
        start: OffsetDateTime,
        end: OffsetDateTime?,
        location: Address?,
    ) {
        logger.debug(
            message = "activity_calendar",
            attributes = mapOf(
                "start_time" to start.formatDateTimeDefault(),
                "end_time" to end?.formatDateTimeDefault(),
                "location" to location?.formatted,
            ) as Map<String, Any>,
        )
    }

    override fun contribute() {
        logger.debug("activity_contribute")
    }

    override fun openMenuSpend() {
        logger.debug("activity_spend")
    }

    /**
     * A null shareUrl is still logged, under the url key with a null value.
     */
    override fun share(shareUrl: String?) {
        logger.debug(
            message = "activity_share",
            attributes = mapOf("url" to shareUrl) as Map<String, Any>,
        )
    }

    override fun openInviteList() {
        logger.debug("activity_invite_list")
    }

    override fun update() {
        logger.debug("activity_update")
    }

    companion object
}
