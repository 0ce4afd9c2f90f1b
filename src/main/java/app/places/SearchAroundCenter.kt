package app.places

import com.google.android.gms.maps.model.LatLngBounds
import filter.Filter
import filter.toApiFilters
import filter.toPosition
import kotlinx.coroutines.flow.update
import app.result.Err
import app.result.Ok

/**
 * Görünür alanın merkezine göre arama yapar.
 *
 * @param filters seçilen filtreler
 * @param radius arama yarıçapı
 * @param bounds görünür sınır
 */
private suspend fun searchAroundCenter(
    filters: List<Filter>,
    radius: Long,
    bounds: LatLngBounds
) {
    // Varsayılan olmayan yarıçap da etkin filtre olarak sayılır
    val selected = filters.count { it.isSelected } + (if (radius != 3000L) 1 else 0)
    // Example: two selected filters with radius 5000 give filtersCount 3; with radius 3000 they
    // give 2.
    state.update { s -> s.copy(filtersCount = selected, isLoading = true) }
    // The user's location is the origin, while the centre of the bounds is the search target.
    val result = placesRepository.getPlacesNearby(
        origin = state.value.userLocationState.latLng().toPosition(),
        cameraTarget = bounds.center.toPosition(),
        radius = radius,
        filters = filters.toApiFilters()
    )
    if (result is Ok) applyPlacesPageInternal(result.value)
    if (result is Err) {
        // Only the error path clears isLoading in this function.
        state.update { s -> s.copy(isLoading = false) }
        eventEmitter.emit(ShowError)
    }
}
