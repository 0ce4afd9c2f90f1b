package notifications

/** A feed entry with its own id, the one that marks it read. */
interface FeedItem {
    val id: String
}

/** A notification row, grouped under "just now" or "earlier" by isEventJustNow. */
interface NotificationCard {
    val isEventJustNow: Boolean
}
