/*
 * Koin definition that builds a CelebrationsRepository from the celebrations API and response
 * wrapper in the scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.events.CelebrationsRepository
import app.remote.ResponseWrapper

internal object PrimaryRepositoryFactory : Function2<Scope, ParametersHolder, CelebrationsRepository> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CelebrationsRepository {
        // The API is looked up without a qualifier; SocialPrimaryServiceProvider in this package
        // creates this API type from the SOCIAL Retrofit instance.
        return CelebrationsRepository(
            scope.get<CelebrationsRepository.CelebrationsApi>(
                CelebrationsRepository.CelebrationsApi::class, null, null
            ),
            scope.get<ResponseWrapper>(ResponseWrapper::class, null, null)
        )
    }
}
