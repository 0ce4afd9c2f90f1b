/*
 * Renders a payment-request feed entry as a Compose NotificationItem inside a view holder, which
 * the companion create factory builds from the parent's context. The unread state combines the
 * entry's own flag with the injected hasBeenMarkedAsRead lookup, and item, button and user taps
 * are forwarded to the FeedEventListener.
 */
package notifications4

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.NotificationItem

class NotificationPaymentRequestViewHolder(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean
) : ComposeViewHolder<FeedEntry.PaymentRequest>(context) {

    @Composable
    override fun renderContent(item: FeedEntry.PaymentRequest) {
        // The entry shows as unread only if it is flagged unread and the lookup has not recorded
        // its id as read; for example, isUnread true with a lookup result of true gives false.
        val isUnread = (!hasBeenMarkedAsRead(item.id)) && item.isUnread
        val onItemClick = {
            if (item.isUnread) listener.onNotificationClick(item.id)
        }
        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
            subtitle = item.ageLabel,
            isUnread = isUnread,
            button = null,
            onItemClicked = onItemClick,
            onButtonClicked = onItemClick, // same behaviour
            onUserClicked = listener::onUserClick
        )
    }

    companion object {
        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean
        ) = NotificationPaymentRequestViewHolder(
            parent.context,
            listener,
            hasBeenMarkedAsRead
        )
    }
}
