package app.map.places

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.PlacesClient
import kotlinx.coroutines.tasks.await

/**
 * Only FORMATTED_ADDRESS and LOCATION (the address and LatLng) are requested, so other fields of the returned Place are not populated.
 */
suspend fun PlacesClient.fetchPlace2(
    placeId: String,
    sessionToken: AutocompleteSessionToken,
): Place = run {
    // Handing this source to await cancels the Places request when the coroutine is cancelled.
    val cancellationSource = CancellationTokenSource()
    fetchPlace(
        FetchPlaceRequest.builder(
            /* placeId = */ placeId,
            /* placeFields = */ listOf(
                Place.Field.FORMATTED_ADDRESS,
                Place.Field.LOCATION,
            ),
        )
            .setSessionToken(sessionToken)
            .setCancellationToken(cancellationSource.token)
            .build(),
    ).await(
        cancellationSource,
    ).place
}
