package app.places

import app.map.places.toGooglePlaceIds
import data.search.AddressSearchResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Önerileri işle.
 */
private class PredictionsCollector : FlowCollector<List<AddressSearchResult>> {
    override suspend fun emit(predictions: List<AddressSearchResult>) {
        // historic is replaced, not appended to, and ids come from the same state snapshot this
        // update writes.
        refreshState.update { state ->
            state.copy(
                historic = predictions.map { predict ->
                    predict.toAddress(ids = state.userLocations.toGooglePlaceIds())
                }
            )
        }
    }
}
