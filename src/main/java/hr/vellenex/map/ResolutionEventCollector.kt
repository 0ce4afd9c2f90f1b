/*
 * Reacts to one emitted profile state by starting a permission request, forwarding content to the
 * map view model, launching a resolution intent, or starting or stopping the screen. Every view
 * model call goes through the map view model the fragment provides. Resolution results come back
 * through the launcher passed in, not through this function.
 */
package hr.vellenex.map

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import permissions.PermissionRequestState
import app.profile.state.Content
import app.profile.state.Loading
import app.profile.state.OpenProfile
import app.profile.state.ProfileState
import profile.ResolutionRequired
import app.profile.state.Success

internal suspend fun ResolutionEventCollector(
    it: ProfileState,
    permissionsState: PermissionRequestState,
    fragment: EvviNoFragment,
    resolutionLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
) {
    // Branches are tested top to bottom, so ContentEmpty gets its own branch before the general
    // Content branch can take it.
    when (it) {
        is Content.ContentEmpty -> {
            // An empty content state asks for several permissions at once instead of being passed
            // on as a map event.
            permissionsState.launchMultiplePermissionRequest()
        }

        is Content -> {
            EvviNoFragment.getMapViewModelFor(fragment).onMapEvent(it)
        }

        is ResolutionRequired -> {
            // The resolution the exception carries is wrapped as an IntentSenderRequest and
            // started. Its result arrives in the launcher's own callback.
            val intent = it.exception.resolution
            val intentSenderRequest = IntentSenderRequest.Builder(intent).build()
            resolutionLauncher.launch(intentSenderRequest)
        }

        is OpenProfile -> {
            // Opening a profile tells the map view model the screen has started.
            EvviNoFragment.getMapViewModelFor(fragment).onScreenStarted()
        }

        is Success -> {
            // Success and Loading both report the screen as stopped; any other state is ignored.
            EvviNoFragment.getMapViewModelFor(fragment).onScreenStopped()
        }

        is Loading -> {
            EvviNoFragment.getMapViewModelFor(fragment).onScreenStopped()
        }

        else -> {}
    }
}
