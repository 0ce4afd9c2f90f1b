/*
 * Implements PraiseEventSink by writing each report to the tagged logger. Unknown mate events are
 * logged as errors carrying the event id; conversions and celebrations are logged as debug
 * entries.
 */
package app.praise.tracking

import app.logging.TaggedLogger
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.praise.celebrate.CelebrationDetail

class LoggingPraiseEventSink(private val logger: TaggedLogger) : PraiseEventSink {
    override fun reportUnknownMateEvent(event: Event) {
        logger.error(
            "praise_error_mate_event_unknown",
            attributes = mapOf(
                "event_id" to event.id
            )
        )
    }

    override fun reportConversion(type: PraiseEventSink.PraiseConversionType) {
        // The enum constant's name, such as MATE, becomes the conversion_type attribute.
        logger.debug(
            "praise_conversion_type",
            attributes = mapOf("conversion_type" to type.name)
        )
    }

    override fun reportCelebration(celebrationsDetail: CelebrationDetail) {
        // The CelebrationDetail object itself is passed as the attribute value.
        logger.debug(
            "praise_celebration_detail",
            attributes = mapOf("celebration_detail" to celebrationsDetail)
        )
    }

    companion object
}
