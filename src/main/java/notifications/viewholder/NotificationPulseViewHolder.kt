/*
 * Shows a Pulse feed entry through the Compose NotificationItem and passes its user, item and
 * button taps to a FeedEventListener.
 */
package notifications.viewholder

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.NotificationItem

class NotificationPulseViewHolder(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean
) : ComposeViewHolder<FeedEntry.Pulse>(context) {

    @Composable
    override fun renderContent(item: FeedEntry.Pulse) {
        // An entry shows as unread only if its own flag is set and the hasBeenMarkedAsRead lookup
        // returns false for its id. Item and button taps behave the same way: they report the
        // campaign when one is set, then report the notification only while the entry's own flag
        // is unread, whatever the lookup says.
        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
            subtitle = item.ageLabel,
            isUnread = !hasBeenMarkedAsRead(item.id) && item.isUnread,
            button = item.button,
            onUserClicked = { publicId ->
                listener.onUserClick(publicId)
            },
            onItemClicked = {
                item.campaignId?.let { listener.onCampaignClick(it) }
                if(item.isUnread) listener.onNotificationClick(item.id)
            },
            onButtonClicked = {
                item.campaignId?.let { listener.onCampaignClick(it) }
                if (item.isUnread) listener.onNotificationClick(item.id)
            }
        )
    }

    companion object {
        /**
         * Builds the holder from the parent's context.
         */
        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean
        ): NotificationPulseViewHolder {
            return NotificationPulseViewHolder(parent.context, listener, hasBeenMarkedAsRead)
        }
    }
}
