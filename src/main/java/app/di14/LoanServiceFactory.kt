/*
 * Supplies PinRepository built from two dependencies resolved by type from the Koin scope that
 * runs the definition.
 */
package app.di14

import app.network.pin.PinRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class LoanServiceFactory : Function2<Scope, ParametersHolder, PinRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): PinRepository =
    PinRepository(parameters.get(), parameters.get())

  companion object {
    val instance = LoanServiceFactory()
  }
}
