package app.di14

import Wg.b
import app.remote.ResponseWrapper
import app.remote.UserService

internal object UnauthenticatedApiClientFactory : Function2<Wg.a_2, Tg.a_2, UserService> {
    override fun invoke(scope: Wg.a_2, parameters: Tg.a_2): UserService {
        // UserApi is requested with "WITHOUT_AUTH", unlike ResponseWrapper below, which passes no
        // qualifier at all.
        val api = scope.b<UserService.UserApi>(
            UserService.UserApi::class,
            Ug.b_2.c("WITHOUT_AUTH"),
            null
        )
        return UserService(
            api,
            scope.b<ResponseWrapper>(ResponseWrapper::class, null, null)
        )
    }
}
