package app.di2

import Wg.b
import Ug.b_2
import app.logging.TaggedLogger
import app.praise.tracking.LoggingPraiseEventSink
import app.praise.tracking.PraiseEventSink

object DatadogTrackerDef {
    val instance: (Wg.a_2, Tg.a_2) -> PraiseEventSink = { scope: Wg.a_2, _: Tg.a_2 ->
        run {
            // Unlike every other lookup here, the second argument is b_2.c("DATADOG_LOGGER")
            // rather than null.
            val logger = scope.b(TaggedLogger::class, b_2.c("DATADOG_LOGGER"), null) as TaggedLogger
            LoggingPraiseEventSink(logger = logger)
        }
    }
}
