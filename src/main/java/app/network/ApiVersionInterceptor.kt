/*
 * Adds a fixed API version header to requests whose full URL begins with the configured base URL;
 * any other request goes through unchanged.
 */
package app.network

import app.config.EnvironmentConfig
import app.di14.AppProduct
import okhttp3.Interceptor
import okhttp3.Response

class ApiVersionInterceptor(
    environmentResolver: EnvironmentConfig,
) : Interceptor {

    companion object {
        private const val X_API_VERSION = "X-API-VERSION"
        private const val X_API_VERSION_VALUE_2020_10_01 = "2020-10-01"
    }

    /**
     * Read once when the interceptor is built, so this instance keeps using that value.
     */
    private val baseUrl = environmentResolver.getBaseUrl(AppProduct.NEOBANK) // base API url

    override fun intercept(chain: Interceptor.Chain): Response {
        return if (chain.request().url.toString().startsWith(baseUrl)) {
            // header() replaces any existing value with that name instead of adding a second one.
            val headers = chain.request().newBuilder()
                .header(X_API_VERSION, X_API_VERSION_VALUE_2020_10_01)
                .build()

            chain.proceed(headers)
        } else {
            chain.proceed(chain.request())
        }
    }
}
