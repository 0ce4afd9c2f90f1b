/*
 * Creates app.network.vault PortalRepository from two dependencies resolved by type from the scope
 * in which the definition is executed.
 */
package app.di14

import app.network.vault.PortalRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TransferServiceFactory : Function2<Scope, ParametersHolder, PortalRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): PortalRepository =
    PortalRepository(parameters.get(), parameters.get())

  companion object {
    val instance = TransferServiceFactory()
  }
}
