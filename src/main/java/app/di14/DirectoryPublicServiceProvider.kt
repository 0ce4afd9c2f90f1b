package app.di14

import Wg.b
import app.remote.OAuthRemoteSource
import retrofit2.Retrofit

internal object DirectoryPublicServiceProvider :
    Function2<Wg.a_2, Tg.a_2, OAuthRemoteSource.OAuthApi> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2
    ): OAuthRemoteSource.OAuthApi {
        // OAuthApi uses the "DIRECTORY_PUBLIC" qualifier, separate from "SOCIAL" and the
        // "WITHOUT_AUTH" UserApi.
        val retrofit = scope.b<Retrofit>(
            Retrofit::class,
            Ug.b_2.c("DIRECTORY_PUBLIC"),
            null
        )
        return retrofit.create(OAuthRemoteSource.OAuthApi::class.java)
    }
}
