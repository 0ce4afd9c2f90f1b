/*
 * Feed entry holding a list of CharityItem values as one unit.
 */
package app.operations

import app.charity3.CharityItem

data class MealVoucherLargeCollection(val items: List<CharityItem>) : FeedItem {
    /**
     * Matches only when both lists are equal element by element, so any changed item means a
     * different kind.
     */
    override fun isSameKind(item: FeedItem): Boolean {
        return item is MealVoucherLargeCollection && this.items == item.items
    }
}
