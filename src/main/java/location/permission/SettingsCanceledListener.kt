/*
 * Ends a pending settings check when the Play services task is cancelled. It resumes the
 * continuation with an UnresolvableResult instead of cancelling the coroutine, so the caller sees
 * an ordinary non-resolvable failure.
 */
package location.permission

import kotlinx.coroutines.CancellableContinuation
import com.google.android.gms.tasks.OnCanceledListener

class SettingsCanceledListener(
    private val continuation: CancellableContinuation<LocationSettingsResult>,
) : OnCanceledListener {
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
