/*
 * Holds the Logs feature options, which are an optional custom endpoint and a mapper over
 * LogElement events, and a Builder that produces them.
 */
package app.logs.config

import app.analytics.serialization.EventMapper
import app.analytics.serialization.IdentityEventMapper
import log.LogElement

/**
 * Options used to configure the Logs feature.
 */
data class LogsConfiguration (
    val customEndpointUrl: String?,
    val eventMapper: EventMapper<LogElement>
) {
    class Builder {

        private var customEndpointUrl : String? = null
        /**
         * Default mapper when none is given; the endpoint's default is null.
         */
        private var eventMapper: EventMapper<LogElement> =
            IdentityEventMapper<LogElement>()

        fun build(): LogsConfiguration {
            return LogsConfiguration(customEndpointUrl, eventMapper)
        }
    }
}
