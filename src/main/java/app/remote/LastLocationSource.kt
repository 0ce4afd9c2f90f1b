/*
 * Gets the device's last known location from the fused location client after checking coarse
 * location permission. Each failure is reported as a LocationFailure.
 */
package app.remote

import android.content.Context
import android.location.Location
import androidx.core.content.ContextCompat
import app.result.Err
import app.result.Ok
import app.result.Result
import app.result.toErr
import com.google.android.gms.location.FusedLocationProviderClient

class LastLocationSource(private val client: FusedLocationProviderClient, private val appContext: Context) : LocationProvider {
    override suspend fun fetchLocation(): Result<LocationFailure, Location> {
        // A nonzero result means the permission is not granted, so the method returns
        // MissingPermissions without calling the client.
        ContextCompat.checkSelfPermission(
            appContext,
            "android.permission.ACCESS_COARSE_LOCATION",
        ).takeIf { it != 0 }?.let {
            return LocationFailure.MissingPermissions(
                listOf("android.permission.ACCESS_COARSE_LOCATION"),
            ).toErr()
        }

        return when (val result = awaitTask(client.lastLocation)) {
            is Ok -> result
            is Err -> Err(LocationFailure.Task(result.error))
        }
    }
}
