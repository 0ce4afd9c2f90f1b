/*
 * OkHttp interceptor that adds one header per provider with a non-blank value, stripped to ASCII,
 * before it sends the request.
 */
package network

import java.text.Normalizer
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class AsyncHeaderInterceptor(
	private val headerProviders: Set<Pair<String, suspend () -> String?>>,
) : Interceptor {
	/**
	 * NFD splits an accented letter into its base and a combining mark, so é becomes e instead of
	 * being dropped.
	 */
	private fun String.stripNonAscii(): String = Normalizer.normalize(this, Normalizer.Form.NFD).replace("[^\\p{ASCII}]".toRegex(), "")

	override fun intercept(chain: Interceptor.Chain): Response {
		val requestBuilder = chain.request().newBuilder()

		// runBlocking holds the calling thread until each provider returns, and null or blank
		// values add no header.
		headerProviders.forEach { (headerKey, headerValueProvider) ->
			val headerValue = runBlocking { headerValueProvider.invoke() } ?: return@forEach

			headerValue.ifBlank { null }?.let {
				requestBuilder.addHeader(headerKey, it.stripNonAscii())
			}
		}

		return chain.proceed(requestBuilder.build())
	}
}
