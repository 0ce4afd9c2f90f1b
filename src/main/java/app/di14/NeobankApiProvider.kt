/*
 * Creates the PaymentApi Retrofit proxy from the "NEOBANK" Retrofit; PaymentServiceFactory in this
 * package asks the scope for a PaymentApi when building PaymentRepository.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import payments.remote.PaymentRepository.PaymentApi
import retrofit2.Retrofit

internal class NeobankApiProvider : Function2<Scope, ParametersHolder, PaymentApi> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): PaymentApi =
    parameters.get<Retrofit>(named("NEOBANK")).create(PaymentApi::class.java)

  companion object {
    val instance = NeobankApiProvider()
  }
}
