/*
 * Reads or changes the selection across a list of markers. Changes return new lists of copies
 * instead of mutating the markers.
 */
package core.merchant

fun List<MapMarker>.selectedMarker(): MapMarker? = find { it.isSelected }

/**
 * Matching uses data-class equality, so the target must equal a list entry, flags included. Every
 * equal entry is selected and every other one is faded.
 */
fun List<MapMarker>.withSelection(marker: MapMarker): List<MapMarker> = map { current ->
    val isTargetMarker = current == marker
    when (current) {
        is MerchantAggregation -> current.copy(
            isSelected = isTargetMarker,
            isFaded = !isTargetMarker,
        )

        is Merchant -> current.copy(
            isSelected = isTargetMarker,
            isFaded = !isTargetMarker,
        )
    }
}

/**
 * Clears both flags on every marker, which also removes the fading set by withSelection.
 */
fun List<MapMarker>.deselectAll(): List<MapMarker> = map { marker ->
    when (marker) {
        is MerchantAggregation -> marker.copy(
            isSelected = false,
            isFaded = false,
        )

        is Merchant -> marker.copy(
            isSelected = false,
            isFaded = false,
        )
    }
}
