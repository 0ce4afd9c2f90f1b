/*
 * Creates CardWalletRepository from four dependencies, each fetched from the scope by its
 * constructor parameter's type, in parameter order.
 */
package app.di14

import app.remote.CardWalletRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SettingsFactory : Function2<Scope, ParametersHolder, CardWalletRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): CardWalletRepository =
    CardWalletRepository(parameters.get(), parameters.get(), parameters.get(), parameters.get())
}
