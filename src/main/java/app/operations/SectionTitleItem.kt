/*
 * A section header feed item, matched to another only by type and an equal title.
 */
package app.operations

data class SectionTitleItem(
    val title: String,
) : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean = item is SectionTitleItem && title == item.title
}
