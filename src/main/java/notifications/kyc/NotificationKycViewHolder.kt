/*
 * Renders a KYC feed entry as a Compose notification row inside a view holder and sends its clicks
 * to a FeedEventListener. create builds the holder from the parent's context. renderContent
 * combines the entry's unread flag with an outside already-read check and shares one click handler
 * between the row and its button.
 */
package notifications.kyc

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.NotificationItem

class NotificationKycViewHolder(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.Kyc>(context) {

    companion object {
        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean,
        ) = NotificationKycViewHolder(
            context = parent.context,
            listener = listener,
            hasBeenMarkedAsRead = hasBeenMarkedAsRead,
        )
    }

    @Composable
    override fun renderContent(item: FeedEntry.Kyc) {
        // The unread dot shows only when the entry is unread and hasBeenMarkedAsRead returns false
        // for its id. An unread entry already marked locally shows no dot.
        val markRead = hasBeenMarkedAsRead(item.id).not() && item.isUnread
        // An unread entry reports its id as a notification click, and an entry with a button also
        // triggers onMoreClick, so both calls can fire from one tap.
        val onClickDecorated = {
            if (item.isUnread) listener.onNotificationClick(item.id)

            if (item.button != null) listener.onMoreClick()
        }

        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
            subtitle = item.ageLabel,
            isUnread = markRead,
            button = item.button,
            onItemClicked = onClickDecorated,
            onUserClicked = listener::onUserClick,
            onButtonClicked = onClickDecorated
        )
    }

}
