/*
 * Logs every unsuccessful response with its URL, status code and body, then returns the response
 * unchanged. When any matcher recognises the response as an expected case it is logged as a
 * warning; all other failures are logged as errors.
 */
package app.network

import android.util.Log
import app.config.EnvironmentConfig
import app.logging.NetworkErrorLogger
import okhttp3.Interceptor
import okhttp3.Response

class ErrorBodyLoggingInterceptor(
    private val logger: NetworkErrorLogger,
    environmentResolver: EnvironmentConfig,
) : Interceptor {

    /**
     * any() needs only one match, so the order of this list does not change the result.
     */
    private val matchers = listOf(
        UnauthorizedMatcher,
        MissingAuthCodeMatcher(environmentResolver),
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        // isSuccessful covers 200–299 only, so redirects as well as client and server errors are
        // logged.
        if (!response.isSuccessful) {
            val url = request.url
            val code = response.code
            val body = readResponseBody(response)

            val isSpecialCase = matchers.any { matcher -> matcher.matches(url, code, body) }

            logger.logApiError(
                priority = if (isSpecialCase) Log.WARN else Log.ERROR,
                url = url.toString(),
                code = code,
                body = body,
            )
        }

        return response
    }

    private fun readResponseBody(response: Response): String? {
        // request(Long.MAX_VALUE) buffers the whole body without consuming it, and snapshot()
        // copies that buffer, so the caller can still read the body.
        val buffered = response.body?.source()?.apply {
            request(Long.MAX_VALUE) // read full body into the buffer
        }

        return buffered?.buffer?.snapshot()?.toByteArray()?.toString(Charsets.UTF_8)
    }
}
