/*
 * Suspends until an OkHttp call, enqueued through Firebase Performance's wrapper, is answered, and
 * registers the same callback object for coroutine cancellation.
 */
package app.image2

import D.t_2
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

suspend fun Call.await(): Response {
    return suspendCancellableCoroutine { cancellableContinuation ->
        val callback = t_2(this@await, cancellableContinuation)
        FirebasePerfOkHttpClient.enqueue(this@await, callback)
        cancellableContinuation.invokeOnCancellation(callback)
    }
}
