package notifications4

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.notificationItem

class NotificationPaymentRequestViewHolder(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean
) : ComposeViewHolder<FeedEntry.PaymentRequest2>(context) {

    @Composable
    override fun ViewHolder(item: FeedEntry.PaymentRequest2) {
        // A local mark-as-read wins over the item's own unread flag, so the item can show as read
        // while item.isUnread is still true.
        val isUnread = (!hasBeenMarkedAsRead(item.id)) && item.isUnread
        // This checks item.isUnread, not the computed isUnread. A click on a locally marked item
        // whose own flag is unread still reports it.
        val onItemClick = {
            if (item.isUnread) listener.onNotificationClick(item.id)
        }
        notificationItem(
            avatarType = item.avatar,
            information = item.description,
            boldParts = item.descriptionBoldParts,
            dateString = item.ageLabel,
            isUnread = isUnread,
            previewContent = null,
            onItemClick = onItemClick,
            onCtaClick = onItemClick, // same behaviour
            onAvatarClick = listener::onUserClicked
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
