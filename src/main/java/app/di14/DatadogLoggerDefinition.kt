package app.di14

import android.content.Context
import app.common.BiometricAuthenticator
import app.common.BiometricGate
import app.logging.TaggedLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The context argument is resolved as a plain Context; the logger must be qualified
 * "DATADOG_LOGGER".
 */
internal val DatadogLoggerDefinition: Function2<Scope, ParametersHolder, BiometricGate> =
  { scope, _ ->
    BiometricAuthenticator(
      context = scope.get<Context>(),
      logger = scope.get<TaggedLogger>(named("DATADOG_LOGGER")),
    )
  }
