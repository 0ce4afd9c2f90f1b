/*
 * Produces CreditCardCreationApi from the "BANKING_PROXY" Retrofit rather than "BANKING", so these
 * calls go through whatever base URL and client that separate qualifier is bound to.
 */
package app.di14

import app.creditcard.CreditCardRepository.CreditCardCreationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class BankingProxyApiProvider : Function2<Scope, ParametersHolder, CreditCardCreationApi> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): CreditCardCreationApi =
    parameters.get<Retrofit>(named("BANKING_PROXY")).create(CreditCardCreationApi::class.java)

  companion object {
    val instance = BankingProxyApiProvider()
  }
}
