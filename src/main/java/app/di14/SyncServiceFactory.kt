/*
 * Supplies MateRepository with two dependencies taken from the scope by type; a failed lookup for
 * either aborts creation before the constructor runs.
 */
package app.di14

import app.mate.data.MateRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class SyncServiceFactory : Function2<Scope, ParametersHolder, MateRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): MateRepository =
    MateRepository(parameters.get(), parameters.get())

  companion object {
    val instance = SyncServiceFactory()
  }
}
