package app.di14

import gift.platform.VelreNexRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TokenServiceFactory : Function2<Scope, ParametersHolder, VelreNexRepository> {
  /**
   * Both VelreNexRepository arguments are resolved by type from the scope passed in.
   */
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): VelreNexRepository =
    VelreNexRepository(parameters.get(), parameters.get())
}
