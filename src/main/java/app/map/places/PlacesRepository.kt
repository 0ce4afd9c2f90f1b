/*
 * Wraps a Places client and a fused location client for address search and device tracking.
 * fetchPlace hands off to fetchPlace2, which asks for only the formatted address and location.
 * autocomplete asks for address predictions biased toward the given map bounds. Passing the same
 * AutocompleteSessionToken to autocomplete and then fetchPlace lets Places group the calls into
 * one session. locations is a cold flow of high-accuracy fixes: it registers a callback when
 * collected and removes it when collection ends.
 */
package app.map.places

import android.annotation.SuppressLint
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.api.net.kotlin.awaitFindAutocompletePredictions
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * fusedLocationProviderClient is a plain constructor parameter, used only to build locations.
 */
class PlacesRepository(
    private val placesClient: PlacesClient,
    fusedLocationProviderClient: FusedLocationProviderClient,
) {

    /**
     * Building the flow does not start updates. Each collector runs the callbackFlow block and
     * registers its own callback.
     */
    val locations = locationUpdates(
        fusedLocationProviderClient = fusedLocationProviderClient,
    )

    suspend fun fetchPlace(placeId: String, sessionToken: AutocompleteSessionToken): Place {
        return placesClient.fetchPlace2(
            placeId = placeId,
            sessionToken = sessionToken,
        )
    }

    suspend fun autocomplete(
        query: String,
        bounds: LatLngBounds,
        sessionToken: AutocompleteSessionToken,
    ): FindAutocompletePredictionsResponse = placesClient.awaitFindAutocompletePredictions {
        // A bias favors results inside the visible map bounds but does not exclude results outside
        // them.
        locationBias = RectangularBounds.newInstance(
            /* southwest = */ bounds.southwest,
            /* northeast = */ bounds.northeast,
        )
        // Restricts predictions to address-type results.
        typesFilter = listOf("address")
        setQuery(query)
        // Limits predictions to France.
        setCountries(listOf("FR"))
        setSessionToken(sessionToken)
    }

    /**
     * Lint is suppressed, so the caller must hold location permission before collecting. Without
     * it, requestLocationUpdates throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    private fun locationUpdates(
        fusedLocationProviderClient: FusedLocationProviderClient,
    ): Flow<Location> = callbackFlow {
        // Interval and minimum interval are both 10 seconds, so fixes come no more often than
        // every 10 seconds.
        val locationRequest = LocationRequest.Builder(TimeUnit.SECONDS.toMillis(10))
            .setMinUpdateIntervalMillis(TimeUnit.SECONDS.toMillis(10))
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .build()

        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // lastLocation can be null and is then skipped. trySend does not suspend, so a fix
                // is dropped if the buffer is full or the channel is closed.
                locationResult.lastLocation?.let {
                    trySend(it)
                }
            }
        }

        // The main looper delivers the callback on the main thread.
        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper(),
        )

        // awaitClose keeps the producer alive until the collector cancels, then unregisters the
        // callback so updates stop.
        awaitClose {
            fusedLocationProviderClient.removeLocationUpdates(locationCallback)
        }
    }
}
