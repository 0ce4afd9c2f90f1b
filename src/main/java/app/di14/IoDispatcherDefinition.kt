/*
 * Binds CoroutineDispatcher to Dispatchers.IO, the kotlinx pool meant for blocking I/O work.
 */
package app.di14

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val IoDispatcherDefinition: Function2<Scope, ParametersHolder, CoroutineDispatcher> =
  { _, _ -> Dispatchers.IO }
