/*
 * Constructs DocumentRemoteSource with two dependencies that Koin resolves from the constructor's
 * parameter types; a missing definition for either makes resolution throw.
 */
package app.di14

import app.remote.DocumentRemoteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CardServiceFactory : Function2<Scope, ParametersHolder, DocumentRemoteSource> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): DocumentRemoteSource =
    DocumentRemoteSource(parameters.get(), parameters.get())

  companion object {
    val instance = CardServiceFactory()
  }
}
