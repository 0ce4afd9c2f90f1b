package app.di14

import app.config.EnvironmentConfig
import app.logging.DatadogLogger
import app.logging.DefaultLogger
import app.logging.NetworkErrorLogger
import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.logging.ThemeTelemetry
import app.remote.ErrorHandler
import app.remote.NetworkErrorLogger as LoggingErrorHandler
import app.resourcecache.CacheResourceLogger
import app.resourcecache.ResourceLogger
import app.wallet3.ConsentController
import auth.events.AuthEventLogger
import auth.events.AuthEvents
import com.datadog.android.core.configuration.Configuration
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Koin module for analytics and logging components.
 *
 * Provides:
 * - TaggedLogger: Crashlytics and Datadog tagged loggers, also bound as ConsentController
 * - AuthEvents: Auth event logger
 * - ErrorHandler: Error handling abstraction
 * - NetworkErrorLogger: Network error logger
 * - ResourceLogger: Resource cache logger
 */
val AnalyticsModule =
  module {
    // ============================================================================
    // Tagged Loggers (Singletons)
    // ============================================================================

    /**
     * Crashlytics logger, backed by DefaultLogger.
     */
    single<TaggedLogger>(qualifier = named("CRASHLYTICS_LOGGER")) {
      // Both loggers are bound to TaggedLogger and ConsentController, so the consumers below pick
      // one by its qualifier name.
      DefaultLogger()
    } binds arrayOf(TaggedLogger::class, ConsentController::class)

    /**
     * Datadog logger implementation.
     *
     * Initialized with:
     * - Application context
     * - Theme telemetry
     * - Datadog SDK configuration from environment
     */
    single<TaggedLogger>(qualifier = named("DATADOG_LOGGER")) {
      // This runs once, on the first resolution of the Datadog single, and needs EnvironmentConfig
      // and ThemeTelemetry registered in another module.
      val environment = get<EnvironmentConfig>()
      val context = androidContext()
      // Client token, environment and service come from EnvironmentConfig, and the site is applied
      // before the final build() call.
      val config =
        Configuration
          .Builder(
            clientToken = environment.defaultSetup.clientToken,
            env = environment.environment,
            service = environment.defaultSetup.service,
          ).useSite(environment.defaultSetup.site)
          .build()
      DatadogLogger(
        context = context,
        themeTelemetry = get<ThemeTelemetry>(),
        config = config,
      )
    } binds arrayOf(TaggedLogger::class, ConsentController::class)

    /**
     * The web screens' logger (asked for under "webview"): the Datadog logger tagged "webview".
     */
    single<TaggedLogger>(qualifier = named("webview")) {
      get<TaggedLogger>(qualifier = named("DATADOG_LOGGER")).enrichWith(tags = listOf("webview"))
    }

    // ============================================================================
    // Auth Events
    // ============================================================================

    /**
     * Auth event logger backed by the Datadog logger.
     */
    single<AuthEvents> {
      // A single, so every AuthEvents consumer shares one AuthEventLogger over the Datadog logger.
      AuthEventLogger(
        logger = get<TaggedLogger>(qualifier = named("DATADOG_LOGGER")),
      )
    }

    // ============================================================================
    // Error Handling
    // ============================================================================

    /**
     * Error handler that delegates to Crashlytics logger.
     */
    factory<ErrorHandler> {
      // A factory gives a new handler per injection, but each one wraps the same singleton logger.
      // The qualifier string must match the name above exactly, or resolution fails at runtime.
      LoggingErrorHandler(logger = get(qualifier = named("CRASHLYTICS_LOGGER")))
    }

    /**
     * Network error logger that reports to Datadog.
     */
    factory<NetworkErrorLogger> {
      NetworkErrorReporter(logger = get(qualifier = named("DATADOG_LOGGER")))
    }

    /**
     * Resource cache logger that reports to Datadog.
     */
    factory<ResourceLogger> {
      CacheResourceLogger(logger = get(qualifier = named("DATADOG_LOGGER")))
    }
  }
