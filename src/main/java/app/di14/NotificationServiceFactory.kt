/*
 * Creates UserNeoFeaturesRepository from two scope-resolved dependencies; each get() call takes
 * its type from the constructor parameter it fills, so no qualifier is applied.
 */
package app.di14

import app.api.features.UserNeoFeaturesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class NotificationServiceFactory : Function2<Scope, ParametersHolder, UserNeoFeaturesRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): UserNeoFeaturesRepository =
    UserNeoFeaturesRepository(parameters.get(), parameters.get())

  companion object {
    val instance = NotificationServiceFactory()
  }
}
