/*
 * Turns each card tracking event into a named debug, info or error log entry through the tagged
 * logger. Any extra details go in an attributes map with fixed keys, such as the PIN display state
 * or a card's uuid.
 */
package app.analytics2

import app.logging.TaggedLogger
import hr.vellenex.core.remotemodels.card.LunchrCard

class CardEventLogger(private val logger: TaggedLogger) : CardEventTracker {
    override fun trackConfigTopup() {
        logger.debug("config_topup")
    }

    /**
     * Both the state and the correlation id are attached, so each PIN display step is logged
     * together with its id.
     */
    override fun trackPinCodeDisplay(state: CardEventTracker.PinDisplayState, correlationId: String) {
        logger.debug("pin_code_display",
            attributes = mapOf("pincode_display_state" to state,
                "pincode_display_correlation_id" to correlationId))
    }

    override fun trackGooglePaySuccess(lunchrCard: LunchrCard) {
        logger.debug("secure_google_pay_success",
            attributes = mapOf("google_pay.card_uuid" to lunchrCard.uuid))
    }

    override fun trackDeeplinkNoAccess() {
        // This event goes through the general log call at Android INFO priority instead of the
        // debug shortcut.
        logger.log(message = "deeplink_card_ordering_no_access", priority = android.util.Log.INFO)
    }

    override fun trackCardUnblockPin() {
        logger.debug("card_unblock_pin")
    }

    override fun trackCardReactivated() {
        logger.debug("card_reactivated")
    }

    /**
     * Failures are logged at error level with the reason, under the same card uuid key as the
     * success event.
     */
    override fun trackGooglePayFailure(reason: String, lunchrCard: LunchrCard) {
        logger.error("secure_google_pay_failure",
            attributes = mapOf("google_pay.error" to reason,
                "google_pay.card_uuid" to lunchrCard.uuid))
    }

    private companion object
}
