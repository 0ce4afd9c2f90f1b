/*
 * Shows one CommonUserInfo row by hosting Compose inside the holder's ComposeView. Each bind
 * replaces the composed content with a themed UserListItem, and its ripple click passes the bound
 * item to the callback given at construction.
 */
package app.praise.list

import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import app.ui.common.clickableRipple
import app.ui.list.UserListItem
import designsystem.theme.setThemedContent
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import widget.adapter.ItemViewHolder

internal class UserViewHolder(
    parent: View,
    private val onUserClicked: (CommonUserInfo) -> Unit
) : ItemViewHolder<CommonUserInfo>(ComposeView(parent.context)) {

    override fun bind(item: CommonUserInfo) {
        super.bind(item)
        // The cast relies on the constructor handing a ComposeView to the base class as the item
        // view.
        val view = itemView as ComposeView
        // The lambda captures the item bound at this call, so after the holder is rebound, clicks
        // report the newly bound user.
        view.setThemedContent {
            UserListItem(
                displayableUser = item,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableRipple { onUserClicked(item) },
            )
        }
    }
}
