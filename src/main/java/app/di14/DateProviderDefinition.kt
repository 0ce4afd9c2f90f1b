/*
 * Builds an ErrorMessageFormatter around whatever Resources the scope resolves; injection
 * parameters are ignored.
 */
package app.di14

import android.content.res.Resources
import app.common.ErrorMessageFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val DateProviderDefinition: Function2<Scope, ParametersHolder, ErrorMessageFormatter> =
  { scope, _ -> ErrorMessageFormatter(scope.get<Resources>()) }
