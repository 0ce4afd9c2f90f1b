/*
 * Constructs ContributionRepository from two scope-resolved arguments; the companion instance lets
 * module code reuse one factory object, since the class has no fields.
 */
package app.di14

import contributions.ContributionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ReceiptServiceFactory : Function2<Scope, ParametersHolder, ContributionRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): ContributionRepository =
    ContributionRepository(parameters.get(), parameters.get())

  companion object {
    val instance = ReceiptServiceFactory()
  }
}
