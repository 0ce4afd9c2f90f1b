/*
 * Builds an ErrorMessageMapper around the scope's Resources, the same input DateProviderDefinition
 * uses.
 */
package app.di14

import android.content.res.Resources
import app.common.ErrorMessageMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ResourceWrapperDefinition: Function2<Scope, ParametersHolder, ErrorMessageMapper> =
  { scope, _ ->
    ErrorMessageMapper(
      scope.get<Resources>(),
    )
  }
