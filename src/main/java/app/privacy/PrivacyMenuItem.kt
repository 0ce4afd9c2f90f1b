/*
 * Draws one list row with the text as its title and the icon in a large tinted avatar, and the
 * whole row answers taps with a ripple that calls onClick.
 */
package app.privacy

import app.ui.list2.IconAvatar
import app.ui.common.clickableRipple
import app.ui.sizes.IconSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import compose.list.DefaultListItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun PrivacyMenuItem(text: String, icon: Icon2, modifier: Modifier = Modifier, onClick: () -> Unit) {
    DefaultListItem(
        title = AnnotatedString(text),
        modifier = modifier.clickableRipple(onClick = onClick),
        leading = {
            IconAvatar(icon = icon, size = IconSize.Large, tint = AppTheme.colors.content.icon)
        }
    )
}
