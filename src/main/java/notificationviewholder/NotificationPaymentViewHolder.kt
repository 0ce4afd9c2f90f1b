package notificationviewholder

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.feed.delegates.FeedEventListener
import notifications.FeedEntry
import widget.status.notificationItem

class NotificationPaymentViewHolder(
    context: Context,
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (String) -> Boolean,
) : ComposeViewHolder<FeedEntry.Payment>(context) {

  @Composable
  override fun ViewHolder(item: FeedEntry.Payment) {
    // A locally recorded read overrides the entry's own flag, so the row shows as read even while
    // the entry still reports unread.
    val isUnread = if (hasBeenMarkedAsRead(item.id)) false else item.isUnread

    // Row and button share this handler. The read event depends on the entry's own flag, not the
    // local override. The wallet callback fires only when a button exists and personalWalletId is
    // non-null.
    val onClick = {
      if (item.isUnread) {
        listener.onNotificationClick(item.id)
      }

      item.button
          ?.let { item.personalWalletId }
          ?.let { listener.onWalletClick(it) }
    }

    notificationItem(
        image = item.avatar,
        name = item.description,
        boldParts = item.descriptionBoldParts,
        date = item.ageLabel,
        isUnread = isUnread,
        button = item.button,
        onClick = onClick,
        onUserClick = listener::onUserClicked,
        onButtonClick = onClick,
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
