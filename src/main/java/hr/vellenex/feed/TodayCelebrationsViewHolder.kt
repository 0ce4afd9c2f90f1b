/*
 * Shows the day's celebration events in a nested RecyclerView that snaps page by page. One
 * ActivityFeedAdapter is created per holder with the feed listener, and each bind submits
 * item.events to it.
 */
package hr.vellenex.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.PagerSnapHelper
import app.feed.ui.ActivityFeedAdapter
import app.donations.LayoutIds
import hr.vellenex.feed.databinding.ItemFeedTodayCelebrationsBinding
import widget.adapter.ItemViewHolder

class TodayCelebrationsViewHolder(
  containerView: ViewGroup,
  listener: ItemListener,
) : ItemViewHolder<FeedItem.TodayCelebrations>(containerView, LayoutIds.item_feed_today_celebrations) {
  private val binding = ItemFeedTodayCelebrationsBinding.bind(itemView)
  private val celebrationsAdapter = ActivityFeedAdapter(listener)

  init {
    binding.celebrations.adapter = celebrationsAdapter
    val pagerSnapHelper = PagerSnapHelper()
    pagerSnapHelper.attachToRecyclerView(binding.celebrations)
    // attachToRecyclerView installs the snap helper as the fling listener, and it would throw if
    // one were already set, so it must run first. Clearing the listener afterwards drops fling
    // snapping, while snapping when scrolling settles still runs through the helper's scroll
    // listener.
    binding.celebrations.onFlingListener = null
  }

  override fun bind(item: FeedItem.TodayCelebrations) {
    super.bind(item)
    celebrationsAdapter.submitList(item.events)
  }
}
