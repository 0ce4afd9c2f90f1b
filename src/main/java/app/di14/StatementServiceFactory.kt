/*
 * Builds CashinRepository by resolving both constructor arguments from the Koin scope by type; no
 * qualifier is passed, so the default definitions are used.
 */
package app.di14

import app.cashin.CashinRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class StatementServiceFactory : Function2<Scope, ParametersHolder, CashinRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): CashinRepository =
    CashinRepository(parameters.get(), parameters.get())

  companion object {
    val instance = StatementServiceFactory()
  }
}
