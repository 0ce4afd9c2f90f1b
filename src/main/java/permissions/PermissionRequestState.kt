/*
 * Wraps a launcher for several permissions so a composable can ask for them all in one system
 * request. rememberPermissionsState registers the launcher during composition and keeps one state
 * object for each permission list and launcher. Either launch method then shows the system dialog,
 * and the map of granted and denied permissions arrives at the callback.
 */
package permissions

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember

/** Asks the system for a set of runtime permissions at once; the answers go to the callback given to [rememberPermissionsState]. */
@Stable
class PermissionRequestState(
    private val permissions: List<String>,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
) {
    fun launchPermissionRequest() = launcher.launch(permissions.toTypedArray())

    /**
     * Sends the same whole-list request as launchPermissionRequest.
     */
    fun launchMultiplePermissionRequest() = launchPermissionRequest()
}

@Composable
fun rememberPermissionsState(
    permissions: List<String>,
    onPermissionsResult: (Map<String, Boolean>) -> Unit,
): PermissionRequestState {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), onPermissionsResult)
    // A new state is built only when the permission list or the launcher changes. The keys are
    // compared by equality, so an equal new list keeps the old state.
    return remember(permissions, launcher) { PermissionRequestState(permissions, launcher) }
}
