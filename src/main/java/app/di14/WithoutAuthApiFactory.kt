/*
 * Creates a RetrofitFactory around the OkHttpClient registered under the qualifier WITHOUT_AUTH,
 * the same client UrlFetcherFactory uses.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import app.remote.RetrofitFactory
import org.koin.core.scope.Scope

internal object WithoutAuthApiFactory : Function2<Scope, ParametersHolder, RetrofitFactory> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): RetrofitFactory {
        // Only the qualifier differs from WithAuthApiFactory, so a misspelled name picks up a
        // different client or fails to resolve.
        return RetrofitFactory(
            `$this$factory`.get(
                Reflection.getOrCreateKotlinClass(
                    OkHttpClient::class.java
                ), named("WITHOUT_AUTH"), null
            )
        )
    }
}
