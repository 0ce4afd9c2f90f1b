package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.logging.TaggedLogger
import app.praise.tracking.LoggingPraiseEventSink
import app.praise.tracking.PraiseEventSink

object DatadogTrackerDef {
    val instance: (Scope, ParametersHolder) -> PraiseEventSink = { scope: Scope, _: ParametersHolder ->
        run {
            // Unlike every other lookup here, the second argument is named("DATADOG_LOGGER")
            // rather than null.
            val logger = scope.get(TaggedLogger::class, named("DATADOG_LOGGER"), null) as TaggedLogger
            LoggingPraiseEventSink(logger = logger)
        }
    }
}
