package app.places

import app.map.places.toGooglePlaceIds

/**
 * İsteği gönderip sonucu döner.
 *
 * @param query arama metni
 * @return adres önerileri; istek başarısız olursa boş liste
 */
private suspend fun fetchPredictions(query: String): List<Address2> {
    val response = try {
        // Null visibleBounds makes requireNotNull throw, and the catch below turns that into an
        // empty list.
        placesServices.autocomplete(query, requireNotNull(visibleBounds), autocompleteTokenProvider.token())
    } catch (e: Exception) {
        return emptyList()
    }
    return response.autocompletePredictions
        .fromPredictions(ids = refreshState.value.userLocations.toGooglePlaceIds())
}
