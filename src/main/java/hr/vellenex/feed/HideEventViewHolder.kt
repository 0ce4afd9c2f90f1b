/*
 * Placeholder row with no per-item binding, so its button is wired once in init and always sends
 * FeedViewModel.NavigationEvent.GoBack to the listener.
 */
package hr.vellenex.feed

import android.view.ViewGroup
import app.analytics.setDebouncedClickListener
import app.donations.LayoutIds
import hr.vellenex.feed.databinding.ItemFeedHideEventBinding
import widget.adapter.ItemViewHolder

class HideEventViewHolder(
  parent: ViewGroup,
  private val listener: ItemListener,
) : ItemViewHolder<FeedItem.PlaceholderItem>(parent, LayoutIds.item_feed_hide_event) {

  private val binding = ItemFeedHideEventBinding.bind(itemView)

  init {
    binding.actionButton.setDebouncedClickListener {
      listener.onEventAction(FeedViewModel.NavigationEvent.GoBack)
    }
  }
}
