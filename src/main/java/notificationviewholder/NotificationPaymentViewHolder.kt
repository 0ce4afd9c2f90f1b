/*
 * Draws a payment feed entry as a NotificationItem inside a ComposeViewHolder. The unread flag is
 * taken from the entry unless the hasBeenMarkedAsRead lookup reports its id as read. Taps on the
 * item and on its button share one handler, while user taps go straight to the listener.
 */
package notificationviewholder

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.NotificationItem

class NotificationPaymentViewHolder(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.Payment>(context) {

  @Composable
  override fun renderContent(item: FeedEntry.Payment) {
    // Example: if the lookup returns true for an entry whose isUnread is true, the entry is drawn
    // as read. If the lookup returns false, the entry's own flag is used.
    val isUnread = if (hasBeenMarkedAsRead(item.id)) false else item.isUnread

    // This checks item.isUnread rather than the local isUnread, so a click is still reported for
    // an entry already marked read locally. onWalletClick fires only when both button and
    // personalWalletId are non-null.
    val onClick: () -> Unit = {
      if (item.isUnread) {
        listener.onNotificationClick(item.id)
      }

      item.button
          ?.let { item.personalWalletId }
          ?.let { listener.onWalletClick(it) }
    }

    NotificationItem(
        statusIcon = item.avatar,
        description = item.description,
        descriptionBoldParts = item.descriptionBoldParts,
        subtitle = item.ageLabel,
        isUnread = isUnread,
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
    ) =
        NotificationPaymentViewHolder(
            context = parent.context,
            listener = listener,
            hasBeenMarkedAsRead = hasBeenMarkedAsRead,
        )
  }
}
