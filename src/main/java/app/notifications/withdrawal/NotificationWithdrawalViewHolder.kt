/*
 * Renders a withdrawal feed entry as a Compose notification row inside a view holder. The row
 * counts as unread only if the entry is flagged unread and the injected hasBeenMarkedAsRead lookup
 * returns false for its id. A click runs WithdrawalClickHandler, which uses the holder's listener
 * to report the click and to share the pot.
 */
package app.notifications.withdrawal

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.NotificationItem

class NotificationWithdrawalViewHolder(
    parent: ViewGroup,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean
): ComposeViewHolder<FeedEntry.Withdrawal>(parent.context) {

    @Composable
    override fun renderContent(item: FeedEntry.Withdrawal) {
        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
            subtitle = item.ageLabel,
            isUnread = !hasBeenMarkedAsRead(item.id) && (item.isUnread),
            null,
            onItemClicked = WithdrawalClickHandler(item, this),
            {},
            {},
        )
    }

    companion object {

        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean
        ) = NotificationWithdrawalViewHolder(parent, listener, hasBeenMarkedAsRead)

    }

    /**
     * Holds the item and the holder so the click can reach the holder's private listener.
     */
    private class WithdrawalClickHandler(
        private val item: FeedEntry.Withdrawal,
        private val holder: NotificationWithdrawalViewHolder
    ): () -> Unit {

        override fun invoke() {
            // The click is reported only for unread entries. The share call below runs on its own
            // whenever potId is non-null.
            if (item.isUnread) {
                holder.listener.onNotificationClick(item.id)
            }
            item.potId?.let {
                holder.listener.onShareClick(it)
            }
        }

    }

}
