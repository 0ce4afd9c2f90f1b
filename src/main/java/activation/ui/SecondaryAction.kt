/*
 * Renders a clickable list row with a large tinted icon avatar, a title and an optional subtitle,
 * with a ripple on click.
 */
package activation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DefaultListItem
import designsystem.theme.Icon2

@Composable
fun SecondaryAction(
    title: String,
    icon: Icon2,
    iconColor: Color,
    iconBackground: Long,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = false,
) {
    // iconBackground is read as a packed ARGB value through Color(Long). A null subtitle leaves
    // the row without one. The enabled flag is forwarded as the row's loading state and defaults
    // to false.
    DefaultListItem(
        title = AnnotatedString(title),
        modifier = modifier.clickableRipple(onClick = onClick),
        subtitle = subtitle?.let { AnnotatedString(it) },
        loading = enabled,
        leading = {
            IconAvatar(
                icon = icon,
                size = IconSize.Large,
                backgroundColor = Color(iconBackground),
                tint = iconColor,
            )
        },
    )
}
