/*
 * Draws the section header of the notifications feed with Compose inside a view holder. It titles
 * the section as just now or earlier according to the item's justNow flag. The create factory
 * needs only the parent ViewGroup and takes its context.
 */
package notifications2

import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.ComposeViewHolder
import app.resources2.R
import app.text.text
import designsystem.theme.AppTheme
import notifications.FeedEntry

class NotificationHeaderViewHolder(
    context: Context,
) : ComposeViewHolder<FeedEntry.NotificationHeader>(context) {
    
    @Composable
    override fun renderContent(item: FeedEntry.NotificationHeader) {
        // Only the string resource id is picked here. stringResource resolves it during
        // composition, so the title follows the current locale.
        val text = if (item.justNow) R.string.notifications_title_justnow
                   else R.string.notifications_title_earlier
        
        text(
            text = stringResource(text),
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
            color = AppTheme.colors.text.base,
            style = AppTheme.typography.body.medium.regular,
        )
    }
    
    companion object {
        fun create(parent: ViewGroup): NotificationHeaderViewHolder {
            return NotificationHeaderViewHolder(parent.context)
        }
    }
}
