package app.di14

import app.network.ApiVersionInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class WalletRepositoryFactory : Function2<Scope, ParametersHolder, ApiVersionInterceptor> {
  /**
   * Builds an ApiVersionInterceptor from one scoped dependency, resolved by its constructor
   * parameter type.
   */
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): ApiVersionInterceptor =
    ApiVersionInterceptor(parameters.get())

  companion object {
    val instance = WalletRepositoryFactory()
  }
}
