/*
 * Draws one feature entry of a menu list as a tappable row. The row shows the title string from
 * the item's descriptor and a large icon avatar coloured by that descriptor, with a badge when the
 * item has a notification. Tapping passes the whole item back to the caller.
 */
package menu.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DefaultListItem
import hr.vellenex.profile.MenuItem

@Composable
fun FeatureMenuItem(
    item: MenuItem.FeatureItem,
    modifier: Modifier = Modifier,
    onItemClicked: (MenuItem.FeatureItem) -> Unit
) {
    val descriptor = item.featureDescriptor
    DefaultListItem(
        title = AnnotatedString(stringResource(descriptor.titleRes)),
        modifier = modifier.clickableRipple { onItemClicked(item) },
        leading = {
            IconAvatar(
                icon = descriptor.label,
                size = IconSize.Large,
                tint = descriptor.contentColor(),
                backgroundColor = descriptor.backgroundColor(),
                withBadge = item.hasNotification
            )
        }
    )
}
