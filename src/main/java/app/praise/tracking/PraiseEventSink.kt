/*
 * Declares the reports the praise flow raises: unrecognised mate events, conversions tagged by
 * their source kind, and celebration details.
 */
package app.praise.tracking

import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.praise.celebrate.CelebrationDetail

interface PraiseEventSink {
    fun reportUnknownMateEvent(event: Event)
    fun reportConversion(type: PraiseConversionType)
    fun reportCelebration(celebrationsDetail: CelebrationDetail)

    enum class PraiseConversionType {
        EVENT,
        ACTIVITY,
        MATE,
        NOTIFICATION_ACTIVITY
    }
}
