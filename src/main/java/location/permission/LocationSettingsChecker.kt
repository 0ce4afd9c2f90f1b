/*
 * Wraps the callback-based Play services location settings check in a suspend call. checkSettings
 * starts the check, then registers one listener for each task outcome, all sharing the same
 * continuation. It suspends until one of them resumes it with a LocationSettingsResult. Failure
 * and cancellation come back as result values, not as thrown exceptions.
 */
package location.permission

import com.google.android.gms.location.LocationSettingsRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener

class LocationSettingsChecker(
    private val locationClient: SettingsClient,
) {
    suspend fun checkSettings(request: LocationSettingsRequest) =
        suspendCancellableCoroutine<LocationSettingsResult> { continuation ->
            val task = locationClient.checkLocationSettings(request)
            // The success callback is a plain function type, so the adapter below turns it into
            // the OnSuccessListener the task API expects.
            val successListener = SettingsSuccessCallback(continuation)
            task.addOnSuccessListener(SuccessListenerAdapter(successListener))
                .addOnCanceledListener(SettingsCanceledListener(continuation))
                .addOnFailureListener(SettingsFailureListener(continuation))
        }

    private class SuccessListenerAdapter(
        private val function: (LocationSettingsResponse) -> Unit,
    ) : OnSuccessListener<Any?> {
        /**
         * A task result that is not a LocationSettingsResponse throws ClassCastException here.
         */
        override fun onSuccess(taskResult: Any?) {
            @Suppress("UNCHECKED_CAST")
            function(taskResult as LocationSettingsResponse)
        }
    }
}
