/*
 * Feed entry holding a list of PriteRenConfig values as one unit.
 */
package app.operations

import hr.vellenex.core.remotemodels.paper.PriteRenConfig

data class MealVoucherPriteRenConfigCollection(val items: List<PriteRenConfig>) : FeedItem {
    /**
     * Matching needs the same type and equal lists; unlike OperationItem, there is no separate
     * identifier, so the whole content decides.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is MealVoucherPriteRenConfigCollection && this.items == item.items
    }
}
