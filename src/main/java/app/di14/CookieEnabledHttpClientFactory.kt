/*
 * Builds an OkHttpClient from the scope's OkHttpClient.Builder. When the platform CookieManager
 * can be obtained, it attaches a WebViewCookieJar over that manager. If CookieManager.getInstance
 * throws, the error is logged through the TaggedLogger qualified "DATADOG_LOGGER", and the client
 * is still built, just without a cookie jar, so resolving the client does not fail.
 */
package app.di14

import android.webkit.CookieManager
import web.cookie.WebViewCookieJar
import app.logging.TaggedLogger
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CookieEnabledHttpClientFactory : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient {
        // Throwable is caught rather than Exception, so errors also fall back to a null manager.
        val cookieManager: CookieManager? = try {
            CookieManager.getInstance()
        } catch (ex: Throwable) {
            val datadogLogger: TaggedLogger =
                scope.get(TaggedLogger::class, named("DATADOG_LOGGER"), null)
            datadogLogger.log("Could not create CookieManager", 5, ex)
            null
        }

        val okHttpClientBuilder = scope.get<OkHttpClient.Builder>(OkHttpClient.Builder::class, null, null)

        if (cookieManager != null) {
            okHttpClientBuilder.cookieJar(
                WebViewCookieJar(cookieManager = cookieManager)
            )
        }

        return okHttpClientBuilder.build()
    }
}
