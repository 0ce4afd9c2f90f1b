/*
 * Renders a praise feed notification as a Compose NotificationItem inside a view holder and routes
 * its taps to a FeedEventListener. Row and button clicks share one handler, while avatar taps go
 * directly to the listener.
 */
package notification.praise

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import notifications.FeedEntry
import widget.status.NotificationItem

internal class PraiseNotificationViewHolder(context: Context,
                                             private val listener: FeedEventListener,
                                             private val hasBeenMarkedAsRead: (String) -> Boolean)
    : ComposeViewHolder<FeedEntry.Praise>(context) {

    @Composable
    override fun renderContent(item: FeedEntry.Praise) {

        // The local lookup overrides the item's flag: if hasBeenMarkedAsRead returns true for the
        // id, the row shows as read even when item.isUnread is true; otherwise item.isUnread
        // decides.
        val isUnread = if (hasBeenMarkedAsRead(item.id)) false else item.isUnread

        // Only the two praise templates navigate, and only when activityId is non-null; any other
        // template does nothing here.
        val onNoticiationClick = {
            when(item.template) {
                NotificationTemplate.SOCIAL_PRAISE_INVITATION -> {
                    item.activityId?.let { listener.onActivityClick(it) }
                }
                NotificationTemplate.SOCIAL_PRAISE_CELEBRATION -> {
                    item.activityId?.let { listener.onCelebrateClick(CelebratedObject.ACTIVITY, it) }
                }
                else -> {}
            }
            if (item.isUnread) {
                // Checks item.isUnread rather than the combined isUnread above, so the
                // hasBeenMarkedAsRead lookup does not suppress this call.
                listener.onNotificationClick(item.id)
            }
        }


        // onUserClicked bypasses the template handling and the read report.
        NotificationItem(statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
            subtitle = item.ageLabel,
            isUnread = isUnread,
            button = item.button,
            onItemClicked = onNoticiationClick,
            onUserClicked = listener::onUserClick,
            onButtonClicked = onNoticiationClick)

    }

    companion object {
        /**
         * Lets an adapter build a holder from the parent ViewGroup, whose context the constructor
         * needs.
         */
        fun create(parent: ViewGroup,
                   listener: FeedEventListener,
                   hasBeenMarkedAsRead: (String) -> Boolean) : PraiseNotificationViewHolder {
            return PraiseNotificationViewHolder(parent.context, listener, hasBeenMarkedAsRead)
        }
    }

}
