/*
 * Prepares an OkHttpClient.Builder with 60-second read and connect timeouts, a fixed chain of app
 * interceptors, extra interceptors from a list registered under the "interceptor" qualifier, and
 * the Cache from the scope. Calling build() is left to the caller.
 */
package app.di14

import app.network.ApiVersionInterceptor
import app.network.DeviceHeadersInterceptor
import app.network.ErrorBodyLoggingInterceptor
import app.network.UpgradeRequiredInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.concurrent.TimeUnit

internal object HttpClientDefinition : (Scope, ParametersHolder) -> OkHttpClient.Builder {
    override fun invoke(p1: Scope, p2: ParametersHolder): OkHttpClient.Builder {
        return OkHttpClient.Builder()
            .readTimeout(60L, TimeUnit.SECONDS).connectTimeout(60L, TimeUnit.SECONDS).apply {
                // OkHttp runs application interceptors in insertion order, so
                // UpgradeRequiredInterceptor sees each request first, and the named extras run
                // after ErrorBodyLoggingInterceptor.
                interceptors().apply {
                    add(p1.get<UpgradeRequiredInterceptor>())
                    add(p1.get<ApiVersionInterceptor>())
                    add(p1.get<DeviceHeadersInterceptor>())
                    add(p1.get<ErrorBodyLoggingInterceptor>())
                    addAll(p1.get<List<Interceptor>>(named("interceptor")))
                }
            }
            .cache(p1.get<Cache>())
    }
}
