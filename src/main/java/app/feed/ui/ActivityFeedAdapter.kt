/*
 * Supplies FeedItem lists to a recycler adapter whose only mapping builds an EventItemViewHolder
 * for EventItem entries, sharing one listener.
 */
package app.feed.ui

import feed.event.EventItemViewHolder
import feed.event.FeedItem
import hr.vellenex.feed.ItemListener
import widget.adapter.BaseRecyclerAdapter
import widget.adapter.ViewHolderMapping

class ActivityFeedAdapter(private val listener: ItemListener) :
    BaseRecyclerAdapter<FeedItem>(
        ViewHolderMapping(FeedItem.EventItem::class.java) { EventItemViewHolder(it, listener) },
    )
