/*
 * Sorts a failed settings check by exception type. A ResolvableApiException becomes
 * ResolvableResult so the UI can prompt for a settings change, and anything else becomes
 * UnresolvableResult. The continuation always resumes with success, so the suspend call does not
 * throw here.
 */
package location.permission

import com.google.android.gms.common.api.ResolvableApiException
import kotlinx.coroutines.CancellableContinuation
import com.google.android.gms.tasks.OnFailureListener

class SettingsFailureListener(
    private val continuation: CancellableContinuation<LocationSettingsResult>,
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        val result = when (exception) {
            is ResolvableApiException -> LocationSettingsResult.ResolvableResult(exception)
            else -> LocationSettingsResult.UnresolvableResult(exception)
        }

        continuation.resumeWith(Result.success(result))
    }
}
