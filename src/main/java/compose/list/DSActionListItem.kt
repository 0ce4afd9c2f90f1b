/*
 * Shows an action row by passing the title and the primary text color to DefaultListItem and
 * filling its trailing slot with the given icon as an IconAvatar.
 */
package compose.list

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun DSActionListItem(
    icon: Icon2,
    title: AnnotatedString,
    modifier: Modifier = Modifier,
) {
    val color = AppTheme.colors.text.primary

    // IconSize.Large is read once, so the avatar's size argument and its Modifier.size come from
    // the same value.
    DefaultListItem(
        title = title,
        modifier = modifier,
        titleColor = color,
        trailing = {
            val size = IconSize.Large
            IconAvatar(
                icon = icon,
                size = size,
                modifier = Modifier.size(size.size),
            )
        },
    )
}
