/*
 * Builds a fresh CharityRepository each time it is invoked, taking the CharityApi and the
 * ResponseWrapper from the scope without qualifiers and ignoring the parameters. Errors from
 * either Koin lookup reach the caller.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.charity.CharityRepository
import app.remote.ResponseWrapper

internal object CharityRepositoryProvider : Function2<Scope, ParametersHolder, CharityRepository> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): CharityRepository {
        return CharityRepository(
            api = scope.get<CharityRepository.CharityApi>(CharityRepository.CharityApi::class, null, null),
            responseWrapper = scope.get<ResponseWrapper>(ResponseWrapper::class, null, null),
        )
    }
}
