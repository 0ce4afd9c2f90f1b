/*
 * Supplies the factory Koin runs for PraiseAnalytics, wrapping the Tracker found by type in a new
 * TrackingPraiseAnalytics on each call.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import analytics.Tracker
import app.praise.tracking.PraiseAnalytics
import app.praise.tracking.TrackingPraiseAnalytics

object LoggerDef {
    val instance: (Scope, ParametersHolder) -> PraiseAnalytics = { scope: Scope, _: ParametersHolder ->
        TrackingPraiseAnalytics(
            tracker = scope.get(Tracker::class, null, null) as Tracker,
        )
    }
}
