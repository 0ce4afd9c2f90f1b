/*
 * Renders a gathering reminder feed entry as a Compose NotificationItem, where tapping the card or
 * its button hides the linked activity and reports the notification as read.
 */
package notifications.viewholder.activities

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.NotificationItem

class GatheringReminderViewHolder(
	context: Context,
	private val listener: FeedEventListener,
	private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.GatheringReminder>(context) {
	
	@Composable
	override fun renderContent(item: FeedEntry.GatheringReminder) = with(item) {
		// Shown unread only when the entry is unread and hasBeenMarkedAsRead has not recorded its
		// id, so an entry already tapped in this session displays as read.
		val isUnread = !hasBeenMarkedAsRead(id) && isUnread
		
		// Shared by card and button; the hide call is skipped when activityId is null, and
		// onNotificationClick can repeat on later taps while the entry's own flag stays unread.
		val onClick = {
			activityId?.let { listener.onHideItem(it) }
			// the item's own unread flag, not the local one above
			if (item.isUnread) {
				listener.onNotificationClick(id)
			}
		}
		
		NotificationItem(
			statusIcon = avatar,
			description = description,
			descriptionBoldParts = descriptionBoldParts,
			subtitle = ageLabel,
			isUnread = isUnread,
			button = button,
			onItemClicked = onClick,
			onUserClicked = listener::onUserClick,
			onButtonClicked = onClick,
		)
	}
	
	companion object {
		fun create(parent: ViewGroup, listener: FeedEventListener, hasBeenMarkedAsRead: (String) -> Boolean) =
			GatheringReminderViewHolder(parent.context, listener, hasBeenMarkedAsRead)
	}
}
