/*
 * Produces SecretKeyRepository, filling both constructor parameters with scope lookups whose types
 * Kotlin infers from the parameter declarations.
 */
package app.di14

import app.remote.SecretKeyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ProfileServiceFactory : Function2<Scope, ParametersHolder, SecretKeyRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): SecretKeyRepository =
    SecretKeyRepository(parameters.get(), parameters.get())

  companion object {
    val instance = ProfileServiceFactory()
  }
}
