/*
 * Creates an app.remote CardRepository from two scope-resolved constructor arguments; unlike most
 * factories here it is public and has no shared instance.
 */
package app.di14

import app.remote.CardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CardRepositoryFactory : Function2<Scope, ParametersHolder, CardRepository> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): CardRepository =
    CardRepository(parameters.get(), parameters.get())
}
