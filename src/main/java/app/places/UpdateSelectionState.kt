package app.places

import core.merchant.MapMarker
import core.merchant.Merchant

/**
 * Mekanın favori durumunu, verilen mekanınkinin tersi yapar.
 *
 * @param merchant durumu tersine çevrilecek mekan
 */
internal class UpdateSelectionState(private val merchant: Merchant) : (MapMarker) -> MapMarker {
    /**
     * Markers that are not Merchant throw ClassCastException, and the flag is negated from
     * merchant, not from m.
     */
    override fun invoke(m: MapMarker): MapMarker =
        (m as Merchant).copy(isFavorite = !merchant.isFavorite)
}
