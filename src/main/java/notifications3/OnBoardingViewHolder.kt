/*
 * Shows an onboarding feed entry as a Compose NotificationItem, with the same unread and click
 * handling as the birthday holder except that any attached event always opens its detail view and
 * every bold description part is passed.
 */
package notifications3

import app.feed.delegates.FeedEventListener
import app.coreui.utils.ComposeViewHolder
import notifications.FeedEntry
import widget.status.NotificationItem
import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable

class OnBoardingViewHolder internal constructor(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.OnBoarding>(context) {

    @Composable
    override fun renderContent(item: FeedEntry.OnBoarding) {
        val shouldMarkAsRead = if (!hasBeenMarkedAsRead(item.id)) {
            item.isUnread
        } else {
            false
        }

        val onClick: () -> Unit = {
            item.event?.let { event -> listener.onEventDetailClick(event) }

            if (item.isUnread) {
                // The check reads item.isUnread, not shouldMarkAsRead, so a locally marked entry
                // still reports while its own flag stays true.
                listener.onNotificationClick(item.id)
            }
        }

        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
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
        ): OnBoardingViewHolder {
            // The factory takes the parent ViewGroup, matching the birthday holder, and passes on
            // only its context.
            return OnBoardingViewHolder(parent.context, listener, hasBeenMarkedAsRead)
        }
    }
}
