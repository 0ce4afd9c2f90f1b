/*
 * Converts saved search results and Places autocomplete predictions into Address values, and
 * converts an Address back to AddressSearchResult. Every conversion into Address sets canBeAdded
 * to false exactly when the place id is in the excluded list. applyExclusions recomputes that flag
 * on existing addresses, and toSavedAddress drops it.
 */
package app.places

import com.google.android.libraries.places.api.model.AutocompletePrediction
import data.search.AddressSearchResult

internal fun AddressSearchResult.toAddress(excludedPlaceIds: List<String>) = Address(
    id,
    address,
    city,
    !excludedPlaceIds.contains(id)
)

internal fun AutocompletePrediction.fromPrediction(excludedPlaceIds: List<String>): Address =
    Address(
        id = placeId,
        address = getPrimaryText(null).toString(),
        city = getSecondaryText(null).toString(),
        canBeAdded = !excludedPlaceIds.contains(placeId),
    )

internal fun Address.toSavedAddress() =
    AddressSearchResult(id, address, city)

internal fun List<AutocompletePrediction>.fromPredictions(excludedPlaceIds: List<String>): List<Address> =
    map { it.fromPrediction(excludedPlaceIds) }

internal fun List<Address>.applyExclusions(excludedPlaceIds: List<String>): List<Address> {
    return map { it.copy(canBeAdded = !excludedPlaceIds.contains(it.id)) }
}
