/*
 * Renders a social activity feed entry as a Compose NotificationItem and routes card and button
 * taps by template, represented type and status. Every route ends in markAsRead, which calls back
 * only while the entry itself is unread. Routes that open content choose a listener callback by
 * whether the entry has a pot id or only an activity id.
 */
package notifications.viewholder.activities

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import hr.vellenex.core.remotemodels.notifications.NotificationsStatus
import notifications.FeedEntry
import widget.status.NotificationItem

class SocialActivityViewHolder(
	context: Context,
	private val listener: FeedEventListener,
	private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.SocialActivity>(context) {
	
	@Composable
	override fun renderContent(item: FeedEntry.SocialActivity) = with(item) {
		val isUnread = !hasBeenMarkedAsRead(id) && isUnread
		// Prefers potId: a pot opens the share callback, otherwise the activity is hidden; if both
		// ids are null, only the read mark happens.
		val openItemAndMarkRead: () -> Unit = {
			(potId ?: activityId)?.let {
				if (potId != null) listener.onShareClick(it)
				else listener.onHideItem(it)
			}
			markAsRead(item)
		}
		// Deleted invitations and deletion notices only mark read without opening anything; every
		// other case opens the item.
		val onCardClick = {
			when (template) {
				NotificationTemplate.SOCIAL_ACTIVITY_INVITATION -> {
					when (status) {
						NotificationsStatus.ACTIVITY_DELETED -> markAsRead(item)
						else -> openItemAndMarkRead()
					}
				}
				
				NotificationTemplate.SOCIAL_ACTIVITY_DELETION -> markAsRead(item)
				else -> openItemAndMarkRead()
			}
		}
		val onRightButtonClick = {
			when (template) {
				NotificationTemplate.SOCIAL_ACTIVITY_INVITATION -> {
					// For a pot invitation, an attended status opens the item and other statuses
					// open comments on the pot. For other types, a pending invitation opens the
					// article for activityId.
					when (representedType) {
						RepresentedType.POT -> when (status) {
							NotificationsStatus.ATTENDED -> openItemAndMarkRead()
							NotificationsStatus.ACTIVITY_DELETED -> markAsRead(item)
							else -> {
								potId?.let(listener::onCommentClick)
								markAsRead(item)
							}
						}
						
						else -> when (status) {
							NotificationsStatus.ACTIVITY_DELETED -> markAsRead(item)
							NotificationsStatus.INVITATION_PENDING -> {
								activityId?.let(listener::onArticleClick)
								markAsRead(item)
							}
							
							else -> openItemAndMarkRead()
						}
					}
				}
				
				NotificationTemplate.SOCIAL_ACTIVITY_DELETION -> markAsRead(item)
				else -> openItemAndMarkRead()
			}
		}
		
		NotificationItem(
			statusIcon = avatar,
			description = description,
			descriptionBoldParts = descriptionBoldParts,
			subtitle = ageLabel,
			isUnread = isUnread,
			button = button,
			onItemClicked = onCardClick,
			onUserClicked = listener::onUserClick,
			onButtonClicked = onRightButtonClick,
		)
	}
	
	
	/**
	 * Checks the entry's own flag, not the display flag from renderContent, so hasBeenMarkedAsRead
	 * never suppresses the callback.
	 */
	private fun markAsRead(item: FeedEntry.SocialActivity) {
		if (item.isUnread) {
			listener.onNotificationClick(item.id)
		}
	}
	
	companion object {
		fun create(parent: ViewGroup, listener: FeedEventListener, hasBeenMarkedAsRead: (String) -> Boolean) =
			SocialActivityViewHolder(parent.context, listener, hasBeenMarkedAsRead)
	}
}
