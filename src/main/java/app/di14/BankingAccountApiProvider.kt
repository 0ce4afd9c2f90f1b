/*
 * Supplies Koin with a CardApi implementation created by the Retrofit instance registered under
 * the "BANKING" qualifier.
 */
package app.di14

import app.network.pin.CardRepository.CardApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class BankingAccountApiProvider : Function2<Scope, ParametersHolder, CardApi> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): CardApi =
    parameters.get<Retrofit>(named("BANKING")).create(CardApi::class.java)

  companion object {
    val instance = BankingAccountApiProvider()
  }
}
