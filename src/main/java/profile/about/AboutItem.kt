/*
 * Renders a clickable list row with a title, an optional subtitle and a large icon avatar tinted
 * with the theme's secondary content colour. The caller's modifier is extended with a ripple click
 * that invokes onClick.
 */
package profile.about

import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import compose.list.DefaultListItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun AboutItem(
  text: AnnotatedString,
  icon: Icon2,
  modifier: Modifier = Modifier,
  desc: AnnotatedString? = null,
  onClick: () -> Unit,
) {
  DefaultListItem(
    title = text,
    modifier = modifier.clickableRipple(onClick = onClick),
    subtitle = desc,
    leading = {
      IconAvatar(
        icon = icon,
        size = IconSize.Large,
        tint = AppTheme.colors.content.secondary,
      )
    },
  )
}
