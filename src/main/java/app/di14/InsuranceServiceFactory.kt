/*
 * Creates KycRepository with three arguments, each fetched from the scope by the type its
 * constructor position expects, with no qualifier applied.
 */
package app.di14

import kyc.KycRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class InsuranceServiceFactory : Function2<Scope, ParametersHolder, KycRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): KycRepository =
    KycRepository(parameters.get(), parameters.get(), parameters.get())

  companion object {
    val instance = InsuranceServiceFactory()
  }
}
