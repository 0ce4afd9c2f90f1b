package app.places

import core.merchant.MapMarker

/**
 * Verilen işaretçinin referans işaretçiyle eşleşip eşleşmediğini döner.
 *
 * @property reference referans işaretçi
 */
private class MarkerFilter(private val reference: MapMarker) : (MapMarker) -> Boolean {
    /**
     * Matching is decided by reference.isSameMarker, not by ==.
     */
    override fun invoke(m: MapMarker): Boolean = reference.isSameMarker(m)
}
