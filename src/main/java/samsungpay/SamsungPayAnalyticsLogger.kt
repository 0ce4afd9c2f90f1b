/*
 * Sends add-card outcomes to the tagged logger as a success event or a failure event, and both
 * events carry the card uuid.
 */
package samsungpay

import app.logging.TaggedLogger
import hr.vellenex.core.remotemodels.card.LunchrCard

class SamsungPayAnalyticsLogger(
    private val analytics: TaggedLogger
) : SamsungPayEventListener {
    override fun logSuccess(lunchrCard: LunchrCard) {
        analytics.info(
            "secure_samsung_pay_success",
            attributes = mapOf("samsung_pay.card_uuid" to lunchrCard.uuid)
        )
    }

    override fun logFailure(reason: String, lunchrCard: LunchrCard) {
        // Failures are logged at error level, with the reason string next to the uuid.
        analytics.error(
            "secure_samsung_pay_failure",
            attributes = mapOf(
                "samsung_pay.error" to reason,
                "samsung_pay.card_uuid" to lunchrCard.uuid
            )
        )
    }

    companion object
}
