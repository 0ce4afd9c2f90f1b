/*
 * Draws one social learning notification row. Any tap on the row or its button asks the listener
 * to refresh, then reports the click when the item is flagged unread. The shown unread state is
 * overridden by the caller's read lookup, but the report check uses the item's own flag.
 */
package app.notifications.pot

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.NotificationItem

class SocialLearningViewHolder(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.SocialLearning>(context) {

    @Composable
    override fun renderContent(item: FeedEntry.SocialLearning) {
        // Items already marked as read locally are no longer shown as unread
        val isUnread = if (hasBeenMarkedAsRead.invoke(item.id)) false else item.isUnread

        // Refresh runs on every tap, whatever the item's read state. The unread report follows it
        // and fires only when item.isUnread is true.
        val onItemClick: () -> Unit = {
            listener.onRefresh()
            if (item.isUnread) listener.onNotificationClick(item.id)
        }

        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
            subtitle = item.ageLabel,
            isUnread = isUnread,
            button = item.button,
            onItemClicked = onItemClick,
            onUserClicked = listener::onUserClick,
            onButtonClicked = onItemClick,
        )
    }

    companion object {
        /**
         * Uses the parent only for its context.
         */
        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean,
        ) = SocialLearningViewHolder(parent.context, listener, hasBeenMarkedAsRead)
    }
}
