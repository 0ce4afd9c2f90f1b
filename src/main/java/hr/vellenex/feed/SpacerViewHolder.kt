/*
 * Row with no views or binding that only inflates the spacer layout for EmptyItem.
 */
package hr.vellenex.feed

import android.view.ViewGroup
import app.donations.LayoutIds
import widget.adapter.ItemViewHolder

class SpacerViewHolder(
  parent: ViewGroup,
) : ItemViewHolder<FeedItem.EmptyItem>(parent, LayoutIds.item_feed_spacer)
