/*
 * Builds a CreditCardRepository from three dependencies, each resolved from the scope by the type
 * of the matching constructor parameter, in declaration order.
 */
package app.di14

import app.creditcard.CreditCardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BankingRepositoryFactory : Function2<Scope, ParametersHolder, CreditCardRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): CreditCardRepository =
    CreditCardRepository(parameters.get(), parameters.get(), parameters.get())

  companion object {
    val instance = BankingRepositoryFactory()
  }
}
