/*
 * Creates a new coroutine scope each time this lambda runs, ignoring both arguments.
 */
package app.di14

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ApplicationScopeDefinition: Function2<Scope, ParametersHolder, CoroutineScope> = { _, _ ->
  CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
