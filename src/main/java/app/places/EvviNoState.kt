/*
 * Immutable snapshot of the map screen's data: markers, merchant lists, the loading flag, location
 * and camera.
 */
package app.places

import com.google.android.gms.maps.model.CameraPosition
import core.merchant.MapMarker
import core.merchant.Merchant

/**
 * userLocationState is the only field without a default, so every construction must pass it; both
 * nullable fields start as null.
 */
data class EvviNoState(
    val filtersCount: Int = 0,
    val isLoading: Boolean = false,
    val markers: List<MapMarker> = emptyList(),
    val nearbyMerchants: List<Merchant> = emptyList(),
    val favoriteMerchants: List<Merchant> = emptyList(),
    val favoriteMerchantsNextPageOffset: Int? = null,
    val userLocationState: MapLocation,
    val cameraPosition: CameraPosition? = null,
    val preventButtonsDisplay: Boolean = false,
)
