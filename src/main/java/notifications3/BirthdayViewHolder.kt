/*
 * Shows a birthday feed entry as a Compose NotificationItem within a ComposeViewHolder obtained
 * through create. Its unread highlight joins the entry flag with the hasBeenMarkedAsRead callback,
 * and one click handler serves both row and button, sending event and notification clicks to the
 * FeedEventListener.
 */
package notifications3

import app.feed.delegates.FeedEventListener
import app.coreui.utils.ComposeViewHolder
import notifications.FeedEntry
import widget.status.NotificationItem
import android.view.ViewGroup
import androidx.compose.runtime.Composable

class BirthdayViewHolder internal constructor(
    parent: ViewGroup,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.Birthday>(parent.context) {

    @Composable
    override fun renderContent(item: FeedEntry.Birthday) {
        // Highlighted only when the id is not yet marked read locally and the entry is unread; a
        // marked id yields false whatever isUnread says.
        val shouldMarkAsRead = if (!hasBeenMarkedAsRead(item.id)) {
            item.isUnread
        } else {
            false
        }

        val onClick: () -> Unit = {
            item.event?.let { event ->
                if (item.isEventStarted) {
                    listener.onEventDetailClick(event)
                } else {
                    listener.onEventClick(event)
                }
            }

            if (item.isUnread) {
                listener.onNotificationClick(item.id)
            }
        }

        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = listOf(item.descriptionBoldPart),
            subtitle = item.ageLabel,
            isUnread = shouldMarkAsRead,
            button = item.button,
            onItemClicked = onClick,
            onUserClicked = listener::onUserClick,
            onButtonClicked = onClick,
        )
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean,
        ): BirthdayViewHolder {
            return BirthdayViewHolder(parent, listener, hasBeenMarkedAsRead)
        }
    }
}
