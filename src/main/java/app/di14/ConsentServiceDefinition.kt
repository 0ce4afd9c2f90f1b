/*
 * Serves wallet3 ConfigurationRepository by wrapping the resolved remote ConfigurationRepository.
 */
package app.di14

import app.wallet3.ConfigurationRepository
import app.wallet3.ConfigurationRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ConsentServiceDefinition: Function2<Scope, ParametersHolder, ConfigurationRepository> =
  { scope, _ ->
    ConfigurationRepositoryImpl(scope.get<app.remote.ConfigurationRepository>())
  }
