package app.feed.delegates

import androidx.recyclerview.widget.DiffUtil
import notifications.FeedEntry

/** Entries are the same row when their ids match (headers and Empty, which have none, when equal). */
object FeedEntryDiffCallback : DiffUtil.ItemCallback<FeedEntry>() {
    override fun areItemsTheSame(oldItem: FeedEntry, newItem: FeedEntry): Boolean =
        oldItem.getItemId()?.let { it == newItem.getItemId() } ?: (oldItem == newItem)

    override fun areContentsTheSame(oldItem: FeedEntry, newItem: FeedEntry): Boolean = oldItem == newItem
}
