package app.di14

import app.network.ErrorBodyLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PaymentRepositoryFactory : Function2<Scope, ParametersHolder, ErrorBodyLoggingInterceptor> {
  /**
   * Returns an ErrorBodyLoggingInterceptor; both constructor arguments are looked up in the given
   * scope by type.
   */
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): ErrorBodyLoggingInterceptor =
    ErrorBodyLoggingInterceptor(parameters.get(), parameters.get())

  companion object {
    val instance = PaymentRepositoryFactory()
  }
}
