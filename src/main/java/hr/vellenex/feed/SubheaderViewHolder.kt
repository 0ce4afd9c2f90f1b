/*
 * Subheader row whose title text is set from the item's string resource id on every bind, so
 * recycled holders always show the current item's title.
 */
package hr.vellenex.feed

import android.view.ViewGroup
import app.donations.LayoutIds
import hr.vellenex.feed.databinding.ItemFeedSubheaderBinding
import widget.adapter.ItemViewHolder

class SubheaderViewHolder(
  parent: ViewGroup,
) : ItemViewHolder<FeedItem.SubHeader>(parent, LayoutIds.item_feed_subheader) {
  private val binding = ItemFeedSubheaderBinding.bind(itemView)

  override fun bind(item: FeedItem.SubHeader) {
    super.bind(item)

    binding.subheaderTitle.setText(item.stringId)
  }
}
