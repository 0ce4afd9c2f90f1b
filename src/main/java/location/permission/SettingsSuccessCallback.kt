/*
 * Function object that resumes the settings-check continuation with SatisfiedResult. The response
 * contents are ignored, so only the fact of success counts.
 */
package location.permission

import kotlinx.coroutines.CancellableContinuation
import com.google.android.gms.location.LocationSettingsResponse

class SettingsSuccessCallback(
    private val continuation: CancellableContinuation<LocationSettingsResult>,
) : (LocationSettingsResponse) -> Unit {
    override fun invoke(task: LocationSettingsResponse) {
        continuation.resumeWith(Result.success(LocationSettingsResult.SatisfiedResult))
    }
}
