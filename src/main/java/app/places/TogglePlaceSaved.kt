package app.places

import core.merchant.Merchant
import hr.vellenex.core.remotemodels.places.ApiPlace
import app.result.Ok

/**
 * Mekanı kaydeder veya siler.
 *
 * @param place seçilen mekan
 * @param merchant takip için iletilen mekan
 */
private suspend fun togglePlaceSaved(
    place: Merchant,
    merchant: Merchant
) {
    val result = if (!place.isFavorite) {
        placesRepository.deletePlace(ApiPlace.Uuid(place.uuid))
    } else {
        // Tracking happens even if hidePlace later fails.
        placesTracker.track(merchant)
        placesRepository.hidePlace(ApiPlace.Uuid(place.uuid))
    }
    // Local state changes only after the repository call succeeds.
    if (result is Ok) toggleMerchantSelection(place)
}
