package app.places

import com.google.android.gms.maps.model.LatLngBounds
import filter.Filter
import filter.toApiFilters
import filter.toPosition
import kotlinx.coroutines.flow.update
import app.result.Err
import app.result.Ok

/**
 * Görünür alanda arama.
 *
 * @param filters filtreler
 * @param bounds görünür sınır
 */
private suspend fun searchInViewport(
    filters: List<Filter>,
    bounds: LatLngBounds
) {
    // Varsayılan olmayan (veya seçilmemiş) yarıçap da etkin filtre olarak sayılır
    val selected = filters.count { it.isSelected } + (if (radius != 3000L) 1 else 0)
    state.update { s -> s.copy(filtersCount = selected, isLoading = true) }
    // Searches the rectangle between the corners of the bounds, not a radius around a point.
    val result = placesRepository.getPlacesInBounds(
        origin = state.value.userLocationState.latLng().toPosition(),
        northEast = bounds.northeast.toPosition(),
        southWest = bounds.southwest.toPosition(),
        filters = filters.toApiFilters()
    )
    if (result is Ok) applyPlacesPageInternal(result.value)
    if (result is Err) {
        // On failure isLoading is cleared before ShowError is emitted, and places already in state
        // are kept.
        state.update { s -> s.copy(isLoading = false) }
        eventEmitter.emit(ShowError)
    }
}
