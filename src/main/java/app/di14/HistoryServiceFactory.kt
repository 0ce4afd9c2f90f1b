/*
 * Builds ConfigurationRepository, fetching both constructor arguments from the scope by inferred
 * type; whether a new repository is made per request depends on how the definition is registered.
 */
package app.di14

import app.remote.ConfigurationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class HistoryServiceFactory : Function2<Scope, ParametersHolder, ConfigurationRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): ConfigurationRepository =
    ConfigurationRepository(parameters.get(), parameters.get())

  companion object {
    val instance = HistoryServiceFactory()
  }
}
