package app.places

import core.merchant.Merchant
import core.merchant.toMerchants
import filter.toPosition
import app.result.Err
import app.result.Ok

/**
 * Metne göre mekan arar.
 *
 * @param query arama metni
 * @return mekanlar; istek başarısız olursa boş liste
 */
private suspend fun fetchTextPlaces(query: String): List<Merchant> {
    val result = placesRepository.searchPlacesByQuery(
        text = query,
        origin = state.value.userLocationState.latLng().toPosition()
    )
    // A failed request returns an empty list, which callers cannot tell apart from no matches.
    return when (result) {
        is Ok -> result.value.places.toMerchants()
        is Err -> emptyList()
    }
}
