/*
 * A month header feed item; two headers match only when their month strings are equal.
 */
package app.operations

data class SectionMonthItem(
    val month: String,
) : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean = item is SectionMonthItem && this.month == item.month
}
