package app.payments.operations

import app.operations.FeedItem

/** The "see all" row closing the wallet list's last operations. */
object SeeAllItem : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean = item is SeeAllItem
}
