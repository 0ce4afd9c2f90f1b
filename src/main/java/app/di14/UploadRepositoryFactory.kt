/*
 * Koin definition that builds a HomeService from the home API and response wrapper resolved
 * without qualifiers in the scope.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import home.HomeService
import app.remote.ResponseWrapper

internal object UploadRepositoryFactory :
    Function2<Scope, ParametersHolder, HomeService> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): HomeService {
        // SocialUploadServiceProvider in this package creates this API type over the SOCIAL
        // Retrofit instance.
        return HomeService(
            scope.get<HomeService.Api>(HomeService.Api::class, null, null),
            scope.get<ResponseWrapper>(ResponseWrapper::class, null, null)
        )
    }
}
