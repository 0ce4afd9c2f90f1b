// Stand-in for Firebase Performance Monitoring's OkHttp wrapper (firebase-perf is not served):
// runs the call as OkHttp does, without recording a network trace.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
