/*
 * Turns permission and location-settings outcomes into ProfileState events on a shared flow, each
 * emitted from a coroutine in viewModelScope. Any path that finds fine location granted ends in
 * checkLocationSettings. That method asks the checker whether high-accuracy settings are met and
 * emits OpenProfile, a resolvable error or ShowError. On a denial, two in-memory flags and a
 * stored preference decide which event goes out, so the order of earlier calls changes the output.
 */
package location.permission

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.location.approximateLocationPermissionGranted
import app.location.fineLocationPermissionGranted
import app.location.noPermissionsGranted
import app.prefs.PreferenceKeys
import app.profile.state.Content
import app.profile.state.Initial
import app.profile.state.OpenProfile
import app.profile.state.ProfileState
import app.profile.state.ResolvableSettingsError
import app.profile.state.Success
import app.profile.state.Loading
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class LocationViewModelImpl(
    private val prefs: PreferenceKeys,
    private val locationServices: LocationSettingsChecker,

    ) : LocationViewModel() {

    /**
     * Set true only by onPermissionResult on a denial, and cleared by checkPermissionStatus after
     * it reads it, so it affects just the next status check.
     */
    private var permissionGranted: Boolean = false
    /**
     * Once true it stays true for the life of the view model. After that, an approximate-only
     * result goes to checkPermissionStatus instead of emitting ContentItem again.
     */
    private var deniedOnce: Boolean = false

    /**
     * Has no replay and no buffer: emit suspends until every current collector takes the value,
     * and a value emitted while nothing collects is dropped.
     */
    override val events = MutableSharedFlow<ProfileState>()

    private fun emitSettingsAccepted() {
        viewModelScope.launch {
            events.emit(OpenProfile())
        }
    }

    fun emitPermissionDenied() {
        deniedOnce = true
        viewModelScope.launch {
            events.emit(Content.ContentItem())
        }
    }

    private fun checkPermissionStatus() {
        viewModelScope.launch {
            if (permissionGranted) {
                events.emit(Content.ContentDismissed())
            } else {
                events.emit(Loading())
            }
            // The reset runs after the emit, inside the same coroutine. So after a denial, the
            // first status check yields ContentDismissed and the next one yields Loading.
            permissionGranted = false
        }
    }

    override fun onPermissionResult(fineLocationPermissionGranted: Boolean) {
        if (fineLocationPermissionGranted) {
            checkLocationSettings()

        } else {
            viewModelScope.launch {
                permissionGranted = true
                events.emit(Content.ContentEmpty())
            }
        }
    }

    override fun onMultiplePermissionsResult(result: Map<String, Boolean>) {
        // Branch order matters. Fine location wins over everything else, and the approximate
        // branch runs only when neither of the first two matched. A map matching none of the three
        // emits nothing.
        when {
            result.fineLocationPermissionGranted -> {
                checkLocationSettings()
            }
            result.noPermissionsGranted -> {
                checkPermissionStatus()
            }
            result.approximateLocationPermissionGranted -> {
                if (!deniedOnce) {
                    emitPermissionDenied()
                } else {
                    checkPermissionStatus()
                }
            }
        }
    }

    override fun onActivityResult(result: Int) {
        // result is the activity result code of the settings resolution. Any code other than
        // RESULT_OK, such as RESULT_CANCELED, sends the screen back to Initial.
        if (result == Activity.RESULT_OK) {
            emitSettingsAccepted()
        } else {

            viewModelScope.launch {
                events.emit(Initial)
            }
        }
    }

    override fun onPermissionsChecked(fineLocationPermissionsGranted: Boolean) {
        if (fineLocationPermissionsGranted) {
            checkLocationSettings()
        } else {
            // The stored flag makes this event go out only once
            if (!prefs.locationPermissionPrompted().value) {
                // The preference is written after the emit returns, inside the same coroutine, so
                // it is set only once the event has gone out.
                viewModelScope.launch {
                    events.emit(Content.ContentRefreshed())
                    prefs.locationPermissionPrompted().value = true
                }
            } else {
                viewModelScope.launch {
                    events.emit(Success())
                }
            }
        }
    }

    override fun checkLocationSettings() {
        // Both the interval and the minimum update interval are 10 seconds, which TimeUnit turns
        // into 10000 ms, at high accuracy.
        val locationRequest = LocationRequest
            .Builder(TimeUnit.SECONDS.toMillis(10L))
            .setMinUpdateIntervalMillis(TimeUnit.SECONDS.toMillis(10L))
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .build()

        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)

        viewModelScope.launch {
            val task = builder.build()
            // Suspends until a listener resumes the continuation. The when covers all three sealed
            // results, so a new result type needs a new branch here.
            when (val result: LocationSettingsResult = locationServices.checkSettings(task)) {
                is LocationSettingsResult.ResolvableResult -> events.emit(
                    ResolvableSettingsError(result)
                )
                is LocationSettingsResult.SatisfiedResult -> {
                    emitSettingsAccepted()
                }
                is LocationSettingsResult.UnresolvableResult -> {
                    events.emit(
                        ProfileState.ShowError
                    )
                }
            }
        }
    }
}
