/*
 * Builds a PotRepository from the scope's PotRepository.PotApi and the shared ResponseWrapper.
 * Both are resolved by type alone, without a qualifier.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import app.pot.remote.PotRepository
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope

internal object PotRepositoryFactory : Function2<Scope, ParametersHolder, PotRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PotRepository {
        return PotRepository(
            api = scope.get(PotRepository.PotApi::class, null, null),
            responseWrapper = scope.get(ResponseWrapper::class, null, null)
        )
    }
}
