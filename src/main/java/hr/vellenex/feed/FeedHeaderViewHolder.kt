/*
 * Binds a section header row with a title and an optional subtitle, which is hidden when absent.
 * Because rows are recycled, each bind sets both the subtitle visibility and the padding
 * explicitly.
 */
package hr.vellenex.feed

import widget.adapter.ItemViewHolder
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.donations.LayoutIds
import hr.vellenex.feed.databinding.ItemFeedHeaderBinding
import app.analytics.intToPx

class FeedHeaderViewHolder(parent: ViewGroup):
    ItemViewHolder<FeedItem.Header>(parent, LayoutIds.item_feed_header)
{
    private val binding = ItemFeedHeaderBinding.bind(itemView)
    /**
     * The layout's padding is captured once at construction, so it can be restored after a
     * selected header has overridden it.
     */
    private val defaultPaddingTop = itemView.paddingTop
    private val defaultPaddingBottom = itemView.paddingBottom

    override fun bind(item: FeedItem.Header) {
        super.bind(item)
        binding.firstText.setText(item.titleStringId)
        binding.secondText.isVisible = item.subtitleStringId != null
        item.subtitleStringId?.let {
            binding.secondText.setText(it)
        }
        // Only a selected header without a subtitle gets 16dp top and 20dp bottom padding,
        // converted through intToPx. Every other bind restores the original padding, left and
        // right are never changed.
        if (item.isSelected && item.subtitleStringId == null) {
            val top = 16.intToPx()
            val bottom = 20.intToPx()
            itemView.setPadding(itemView.paddingLeft, top, itemView.paddingRight, bottom)
        } else {
            itemView.setPadding(itemView.paddingLeft, defaultPaddingTop, itemView.paddingRight, defaultPaddingBottom)
        }
    }
}
