/*
 * Builds a UrlFetcher from the OkHttpClient registered under WITHOUT_AUTH together with a
 * ResponseWrapper resolved by type.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import app.remote.ResponseWrapper
import app.remote.UrlFetcher
import org.koin.core.scope.Scope

internal object UrlFetcherFactory : Function2<Scope, ParametersHolder, UrlFetcher> {
    override fun invoke(`$this$single`: Scope, it: ParametersHolder): UrlFetcher {
        // The WITHOUT_AUTH name selects a client other than the WITH_AUTH one used by
        // WithAuthApiFactory, so UrlFetcher does not get that client's configuration.
        return UrlFetcher(
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    OkHttpClient::class.java
                ), named("WITHOUT_AUTH"), null
            ),
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    ResponseWrapper::class.java
                ), null, null
            ))
    }
}
