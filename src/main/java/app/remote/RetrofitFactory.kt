/*
 * Builds Retrofit on the injected OkHttpClient for a base URL. Converter factories are added in
 * list order, which is the order Retrofit tries them.
 */
package app.remote

import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

class RetrofitFactory(
    private val okHttpClient: OkHttpClient,
) {

    fun createRetrofit(baseUrl: String, factories: List<Converter.Factory>): Retrofit =
        with(Retrofit.Builder()) {
            baseUrl(baseUrl)
            client(okHttpClient)
            factories.forEach {
                addConverterFactory(it)
            }
            build()
        }
}
