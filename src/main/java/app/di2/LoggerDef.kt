package app.di2

import Wg.b
import analytics.Tracker
import app.praise.tracking.PraiseAnalytics
import app.praise.tracking.TrackingPraiseAnalytics

object LoggerDef {
    /**
     * Arguments are ignored; the Tracker is looked up by type alone.
     */
    val instance: (Wg.a_2, Tg.a_2) -> PraiseAnalytics = { scope: Wg.a_2, _: Tg.a_2 ->
        TrackingPraiseAnalytics(
            tracker = scope.b(Tracker::class, null, null) as Tracker,
        )
    }
}
