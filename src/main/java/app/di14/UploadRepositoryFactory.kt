package app.di14

import Wg.b
import home.HomeService
import app.remote.ResponseWrapper

internal object UploadRepositoryFactory :
    Function2<Wg.a_2, Tg.a_2, HomeService> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): HomeService {
        // Pairs the HomeService.Api type built from the "SOCIAL" Retrofit with ResponseWrapper.
        return HomeService(
            scope.b<HomeService.Api>(HomeService.Api::class, null, null),
            scope.b<ResponseWrapper>(ResponseWrapper::class, null, null)
        )
    }
}
