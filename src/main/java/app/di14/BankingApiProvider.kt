/*
 * Creates the BankingApi Retrofit proxy for Koin from the "BANKING" Retrofit, so its calls share
 * that instance's base URL and client configuration.
 */
package app.di14

import kyc.KycRepository.BankingApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class BankingApiProvider : Function2<Scope, ParametersHolder, BankingApi> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): BankingApi =
    parameters.get<Retrofit>(named("BANKING")).create(BankingApi::class.java)

  companion object {
    val instance = BankingApiProvider()
  }
}
