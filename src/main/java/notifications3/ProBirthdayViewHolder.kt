/*
 * Renders a pro-anniversary feed entry as a Compose notification row inside a list view holder.
 * The host supplies a click listener and a lookup that reports whether an entry id has already
 * been marked read. That lookup only affects the unread badge. The entry's own unread flag decides
 * whether a notification click is reported. Item taps and button taps share one handler.
 */
package notifications3

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.NotificationItem

class ProBirthdayViewHolder(
    parent: ViewGroup,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.ProAnniversary>(
    parent.context
) {
    @Composable
    override fun renderContent(item: FeedEntry.ProAnniversary) {
        val isUnread = if (hasBeenMarkedAsRead(item.id)) false else item.isUnread // Use cached read state
        // Runs on both item and button taps. An entry with no event skips navigation but can still
        // report the notification click.
        val markAsRead = {
            item.event?.let {
                if (item.isEventStarted) {
                    listener.onEventDetailClick(it)
                } else {
                    listener.onEventClick(it)
                }
            }
            if (item.isUnread) {
                listener.onNotificationClick(item.id)
            }
        }
        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
            subtitle = item.ageLabel,
            isUnread = isUnread,
            button = item.button,
            onItemClicked = markAsRead,
            onUserClicked = listener::onUserClick,
            onButtonClicked = markAsRead
        )
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean,
        ): ProBirthdayViewHolder {
            return ProBirthdayViewHolder(
                parent,
                listener,
                hasBeenMarkedAsRead
            )
        }
    }
}
