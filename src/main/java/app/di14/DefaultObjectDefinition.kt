/*
 * Returns TimeSource.SystemTimeSource for the TimeSource binding, ignoring scope and parameters.
 */
package app.di14

import app.util.TimeSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val DefaultObjectDefinition: Function2<Scope, ParametersHolder, TimeSource> = { _, _ ->
  TimeSource.SystemTimeSource
}
