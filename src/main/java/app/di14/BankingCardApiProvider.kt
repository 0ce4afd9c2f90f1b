/*
 * Koin definition function returning a BankAccountApi implementation generated by the "BANKING"
 * Retrofit; the qualifier must match the name used where that Retrofit is declared.
 */
package app.di14

import data.bankaccount.BankAccountRepository.BankAccountApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class BankingCardApiProvider : Function2<Scope, ParametersHolder, BankAccountApi> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): BankAccountApi =
    parameters.get<Retrofit>(named("BANKING")).create(BankAccountApi::class.java)

  companion object {
    // The factory holds no state, so one instance serves every resolution.
    val instance = BankingCardApiProvider()
  }
}
