/*
 * Contract between the location permission screen and its view model. The screen forwards
 * permission and settings-resolution outcomes into these callbacks and collects the resulting
 * ProfileState values from events.
 */
package location.permission

import androidx.lifecycle.ViewModel
import app.profile.state.ProfileState
import kotlinx.coroutines.flow.SharedFlow

abstract class LocationViewModel : ViewModel() {

    abstract val events: SharedFlow<ProfileState>

    abstract fun onPermissionResult(fineLocationPermissionGranted: Boolean)
    abstract fun onMultiplePermissionsResult(result: Map<String, Boolean>)
    abstract fun onActivityResult(result: Int)

    abstract fun onPermissionsChecked(fineLocationPermissionsGranted: Boolean)
    abstract fun checkLocationSettings()
}
