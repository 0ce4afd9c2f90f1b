/*
 * Creates ThemeTelemetry from the resolved prefs and the application's isNightModeEnabled value,
 * read at the moment this lambda runs.
 */
package app.di14

import app.common.isNightModeEnabled
import app.logging.ThemeTelemetry
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ConfigLoaderDefinition: Function2<Scope, ParametersHolder, ThemeTelemetry> =
  { scope, _ ->
    ThemeTelemetry(
      prefs = scope.get(),
      nightModeEnabled = scope.androidApplication().isNightModeEnabled,
    )
  }
