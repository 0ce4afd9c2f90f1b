package app.network

import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Detects HTTP 426 (Upgrade Required) from HTTP responses and emits an event.
 */
class UpgradeRequiredInterceptor : Interceptor, UpgradeSignal {

    companion object {
        private const val HTTP_UPGRADE_REQUIRED = 426
    }

    // Holds one pending event for busy collectors; older events are dropped.
    private val events = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = kotlinx.coroutines.channels.BufferOverflow.DROP_OLDEST,
    )

    override fun upgradeEvents(): MutableSharedFlow<Unit> = events

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // With replay 0, a 426 seen while nothing is collecting is lost.
        if (response.code == HTTP_UPGRADE_REQUIRED) {
            // Fire-and-forget.
            events.tryEmit(Unit)
        }
        // The response is returned unchanged; callers still handle the 426.
        return response
    }
}
