/*
 * Downloads the body at any given URL with a plain OkHttp GET, timed through Firebase Performance,
 * and turns the outcome into a Result2. Call failures come from ResponseWrapper, while a bad HTTP
 * status or a missing body is mapped to UnknownError here.
 */
package app.remote

import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.toErr
import app.result.toOk
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

class UrlFetcher(private val okhttpClient: OkHttpClient, private val responseWrapper: ResponseWrapper) {

    suspend fun fetchBody(url: String): Result2<NetworkError, ResponseBody> =
        withContext(Dispatchers.IO) {
            val request = Request.Builder().url(url).build()
            when (val result = responseWrapper.safeApiCall {
                FirebasePerfOkHttpClient.execute(okhttpClient.newCall(request))
            }) {
                is Ok -> {
                    // A non-2xx response or a successful call without a body is reported as an error
                    val response = result.value
                    val body = response.body
                    if (!response.isSuccessful) {
                        // The response is closed before the status error is returned so its
                        // connection is released; on success the body is handed back open and the
                        // caller must close it.
                        response.close()
                        UnknownError(Throwable("HTTP ${response.code}")).toErr()
                    } else if (body == null) {
                        UnknownError(Throwable("body is null")).toErr()
                    } else {
                        body.toOk()
                    }
                }
                is Err -> result
            }
        }
}
