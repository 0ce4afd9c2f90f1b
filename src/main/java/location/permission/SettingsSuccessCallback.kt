package location.permission

import kotlinx.coroutines.CancellableContinuation
import locationservices.LocationTask

/**
 * Any successful settings task counts as satisfied; the task value itself is ignored.
 */
class SettingsSuccessCallback(
    private val continuation: CancellableContinuation<LocationSettingsResult>,
) : (LocationTask) -> Unit {
    override fun invoke(task: LocationTask) {
        continuation.resumeWith(Result.success(LocationSettingsResult.SatisfiedResult))
    }
}
