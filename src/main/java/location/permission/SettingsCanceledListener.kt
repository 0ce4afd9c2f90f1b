package location.permission

import kotlinx.coroutines.CancellableContinuation
import tasks.CanceledListener

/**
 * A cancelled task resumes the caller normally with UnresolvableResult rather than cancelling the
 * waiting coroutine.
 */
class SettingsCanceledListener(
    private val continuation: CancellableContinuation<LocationSettingsResult>,
) : CanceledListener {
    override fun onCanceled() {
        continuation.resumeWith(
            Result.success(
                LocationSettingsResult.UnresolvableResult(
                    Exception(
                        "Task was cancelled"
                    )
                )
            )
        )
    }
}
