/*
 * Draws one pot notification row in a Compose view holder and sends its taps to the feed listener
 * according to the notification template. The unread badge comes from the caller's read lookup by
 * id, but the click still reports as read whenever the item itself is flagged unread, even if the
 * lookup already says read. The row and its button share one click handler.
 */
package app.notifications.pot

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import notifications.FeedEntry
import widget.status.NotificationItem

/**
 * Renders FeedEntry.Pot notifications; hasBeenMarkedAsRead overrides the unread badge by item id.
 */
class PotViewHolder(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.Pot>(context) {

    @Composable
    override fun renderContent(item: FeedEntry.Pot) {
        // Items already marked as read locally are no longer shown as unread
        val isUnread = if (hasBeenMarkedAsRead.invoke(item.id)) false else item.isUnread

        // Picks the listener action from the template, then reports the read click. Both
        // closed-pot templates pass the notification id. A failed transfer KYC passes potId and
        // does nothing when potId is null. A failed receive KYC calls onMoreClick. Every other
        // template only reports the click.
        val onItemClick: () -> Unit = {
            when (item.template) {
                NotificationTemplate.NEOBANK_CLOSED_POT_TO_CONTRIBUTORS,
                NotificationTemplate.NEOBANK_CLOSED_POT_TO_CREATOR -> listener.onShareClick(item.id)

                NotificationTemplate.NEOBANK_POT_RECEIVE_FUND_KYC_FAILED -> listener.onMoreClick()
                NotificationTemplate.NEOBANK_POT_TRANSFER_FUND_KYC_FAILED -> item.potId?.let { listener.onShareClick(it) }
                else -> Unit
            }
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
         * Builds the holder using only the parent's context.
         */
        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean,
        ) = PotViewHolder(parent.context, listener, hasBeenMarkedAsRead)
    }
}
