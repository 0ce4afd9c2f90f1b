/*
 * Implements ActivityEvents by forwarding each call to the Tracker with a fixed name, so every
 * method is a one-line report with no state beyond the tracker. Opening the menu, the spend menu
 * and the detail are reported as screens through trackScreen; all other actions are sent as events
 * through trackEvent.
 */
package app.eventdetail

import analytics.Tracker

internal class ActivityAnalytics(private val tracker: Tracker) : ActivityEvents {

    override fun openMenu() {
        tracker.trackScreen("activity_menu")
    }

    override fun cancelParticipation() {
        tracker.trackEvent("activity_participation_canceled")
    }

    /**
     * Separate from tapExternalLink: each of the two sends its own event name.
     */
    override fun openActivityLink() {
        tracker.trackEvent("activity_link_opended")
    }

    override fun tapExternalLink() {
        tracker.trackEvent("activity_external_link_taped")
    }

    override fun delete() {
        tracker.trackEvent("activity_deleted")
    }

    override fun openMenuSpend() {
        tracker.trackScreen("activity_menu_spend")
    }

    override fun joinActivity() {
        tracker.trackEvent("activity_joined")
    }

    /**
     * Reopening and closing the pot are tracked under two distinct names.
     */
    override fun reopenPot() {
        tracker.trackEvent("activity_pot_reopened")
    }

    override fun closePot() {
        tracker.trackEvent("activity_pot_closed")
    }

    override fun sendReminder() {
        tracker.trackEvent("activity_reminder_sent")
    }

    override fun openDetail() {
        tracker.trackScreen("activity_detail")
    }

    override fun openOrganizer() {
        tracker.trackEvent("activity_organizer_opened")
    }

    override fun tapBeneficiaryCard() {
        tracker.trackEvent("activity_beneficiary_card_taped")
    }

    override fun tapAmountCollectedCard() {
        tracker.trackEvent("activity_amount_collected_card_taped")
    }

    companion object
}
