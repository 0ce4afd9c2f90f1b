/*
 * Returns a CreditCardApi Retrofit proxy made by the "BANKING" Retrofit; it sits alongside
 * BankingProxyApiProvider, which serves CreditCardCreationApi from "BANKING_PROXY" instead.
 */
package app.di14

import app.creditcard.CreditCardRepository.CreditCardApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class BankingServiceProvider : Function2<Scope, ParametersHolder, CreditCardApi> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): CreditCardApi =
    parameters.get<Retrofit>(named("BANKING")).create(CreditCardApi::class.java)

  companion object {
    val instance = BankingServiceProvider()
  }
}
