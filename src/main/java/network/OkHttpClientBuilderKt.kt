/*
 * Adds each interceptor in argument order and returns the same builder.
 */
package network

import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal fun OkHttpClient.Builder.addInterceptors(vararg interceptors: Interceptor) = apply {
  interceptors.forEach { addInterceptor(it) }
}
