/*
 * Forwards each request exactly as received and returns the response without looking at it.
 */
package app.network

import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response

class PassThroughInterceptor(private val tag: String? = null) : Interceptor {
    private val charset: Charset = Charset.forName("UTF-8")

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
