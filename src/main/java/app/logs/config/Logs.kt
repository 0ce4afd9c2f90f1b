/*
 * Registers the Logs feature on an SDK core, passing the configuration's endpoint and event mapper
 * to a LogsInitializer.
 */
package app.logs.config

import core.SdkCore
import feature.AppModule
import logging.LogsInitializer
import sdk.SdkCoreFactory

object Logs {
    @JvmStatic
    @JvmOverloads
    fun initialize (
        logsConfiguration: LogsConfiguration,
        sdkCore: SdkCore = SdkCoreFactory.createDefault()
    ) {

        // The cast throws ClassCastException if the core is not an AppModule; if it succeeds,
        // register can be called on it.
        sdkCore as AppModule

        sdkCore.register (LogsInitializer(
            sdkCore,
            endpoint = logsConfiguration.customEndpointUrl,
            eventMapper = logsConfiguration.eventMapper,
        ))
    }

}
