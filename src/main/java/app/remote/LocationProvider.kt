/*
 * Suspending contract that yields either a Location or a LocationFailure.
 */
package app.remote

import android.location.Location
import app.result.Result2

interface LocationProvider {
    suspend fun fetchLocation(): Result2<LocationFailure, Location>
}
