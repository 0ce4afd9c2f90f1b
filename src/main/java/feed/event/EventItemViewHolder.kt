/*
 * Binds one FeedItem.EventItem into the item_feed_event_today layout: three text lines, two user
 * stacks and a button. The first stack reports celebratedStackAction to the ItemListener, while
 * the button and the whole card report buttonAction. Views in a list are reused, so bind sets or
 * clears each part for every item, so that a new item does not show an earlier item's text or
 * click actions.
 */
package feed.event

import android.view.ViewGroup
import app.analytics.getContextColor
import app.analytics.setDebouncedClickListener
import app.common.formatMateNames
import hr.vellenex.feed.ItemListener
import hr.vellenex.feed.R
import hr.vellenex.feed.databinding.ItemFeedEventTodayBinding
import widget.adapter.ItemViewHolder

class EventItemViewHolder(
    parent: ViewGroup,
    private val listener: ItemListener
) : ItemViewHolder<FeedItem.EventItem>(
    parent,
    R.layout.item_feed_event_today
) {
    private val binding = ItemFeedEventTodayBinding.bind(itemView)

    override fun bind(item: FeedItem.EventItem) {
        super.bind(item)

        // If celebratedMates is null, the safe call sets the text to null, which clears the names
        // left by the previous item.
        binding.thirdText.text = item.celebratedMates?.formatMateNames(
            maxNames = 4,
            totalMates = item.totalCelebratedCount
        )
        binding.secondText.text = item.description

        // The celebrated stack shows at most 4 users, the same cap as the names above; the
        // celebrant stack below allows 10.
        binding.firstStackImage.usersLimits = 4
        binding.firstStackImage.setUsers(item.celebratedMates, item.totalCelebratedCount)

        if (item.celebratedStackAction != null) {
            binding.firstStackImage.setDebouncedClickListener {
                listener.onActionSelected(item.celebratedStackAction)
            }
        } else {
            // Both the listener and clickability are cleared, or a reused view would keep the
            // previous item's stack action.
            binding.firstStackImage.setOnClickListener(null)
            binding.firstStackImage.isClickable = false
        }

        binding.secondStackImage.usersLimits = 10
        binding.secondStackImage.setUsers(item.firstCelebrantMates, item.totalCelebrantsCount)

        binding.button.setText(item.buttonText)

        // Both the button and the whole card trigger the celebration action
        listOf(binding.button, binding.root).forEach { view ->
            view.setDebouncedClickListener {
                listener.onCelebrationSelected(item.buttonAction)
            }
        }

        item.category?.let { category ->
            binding.firstText.text = when (item.teamName) {
                // With teamName "Design", the header reads the category title, then "・Design";
                // with a null teamName it shows only the title.
                null -> context.getString(category.title)
                else -> context.getString(category.title) + "・" + item.teamName
            }
            binding.firstText.setTextColor(context.getContextColor(category.color))
        } ?: run {
            // Without a category the header is emptied, so no earlier title remains.
            binding.firstText.text = null
        }
    }

    companion object
}
