/*
 * Renders a contribution notification in a feed list by wrapping the NotificationItem composable
 * in a ViewHolder. The unread flag combines item.isUnread with a caller-supplied check on the item
 * id. Clicks go to the FeedEventListener. The item and its button share one main action, which
 * reports a comment or share for the contribution and then a notification click.
 */
package feature.notification

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import app.resources2.StringResources.ResourceIds
import notifications.FeedEntry
import widget.status.StatusIcon
import widget.status.NotificationItem

/**
 * ViewHolder for Contribution notifications
 * Shows avatar, description, timestamp, and action button
 */
class NotificationContributionViewHolder(
    parent: ViewGroup,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean
) : ComposeViewHolder<FeedEntry.Contribution>(parent.context) {



    @Composable
    override fun renderContent(item: FeedEntry.Contribution) {
        // A local mark-as-read wins: once marked, the item never shows as unread, whatever
        // item.isUnread says.
        val isOnScreen = when (val v = hasBeenMarkedAsRead(item.id)) {
            true -> {
                false
            }
            false -> {
                item.isUnread
            }
        }
        val onItemClick: () -> Unit = {
            listener.onNotificationClick(item.id)
        }
        // If contributionId is null, only the notification click is reported.
        val onCommentClick: () -> Unit = {
            item.contributionId?.let { listener.onCommentClick(it) }
            onItemClick()
        }
        val onShareClick: () -> Unit = {
            item.contributionId?.let { cid -> listener.onShareClick(cid) }
            onItemClick()
        }
        // Only a button whose icon is ResourceIds.commentIcon opens comments. A missing button, a
        // missing icon or any other drawable falls back to share.
        val onMainAction = when (item.button?.icon?.drawableId) {
            ResourceIds.commentIcon -> onCommentClick
            null -> onShareClick
            else -> onShareClick
        }
        // The uuid comes from the item's avatar, not from the lambda argument. Nothing is reported
        // unless the avatar is a UserIcon whose user has a non-null uuid.
        val onAvatarClick: (String) -> Unit = { userId ->
            when (val v = item.avatar) {
                is StatusIcon.UserIcon -> {
                    when (val v = v.user?.uuid) {
                        null -> {}
                        else -> listener.onUserClick(v)
                    }
                }
                null -> {}
                else -> {}
            }
        }
        // The same onMainAction is passed for both item and button clicks, so tapping either one
        // behaves identically.
        NotificationItem(
            statusIcon = item.avatar,
            description = item.description,
            descriptionBoldParts = item.descriptionBoldParts,
            subtitle = item.ageLabel,
            isUnread = isOnScreen,
            button = item.button,
            onItemClicked = onMainAction,
            onUserClicked = onAvatarClick,
            onButtonClicked = onMainAction
        )

    }

    companion object {
        /**
         * Passes its arguments unchanged to the constructor.
         */
        fun create(
            parent: ViewGroup,
            listener: FeedEventListener,
            hasBeenMarkedAsRead: (String) -> Boolean
        ): NotificationContributionViewHolder = NotificationContributionViewHolder(
            parent,
            listener,
            hasBeenMarkedAsRead
        )
    }
}
