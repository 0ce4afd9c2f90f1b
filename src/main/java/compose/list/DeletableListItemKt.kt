package compose.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Checkmark
import designsystem.theme.Icon2

@Composable
public fun DeletableListItem(
  title: AnnotatedString,
  showDeleteButton: Boolean,
  onDeleteClicked: () -> Unit,
  modifier: Modifier = Modifier,
  subtitle: AnnotatedString? = null,
  selected: Boolean = false,
  enabled: Boolean = true,
  backgroundColor: Color = AppTheme.colors.content.neutral,
  maxLines: Int = 1,
  hideDeleteButton: Boolean = false,
  leadingIcon: (@Composable () -> Unit)? = null,
  prefixContent: (@Composable () -> Unit)? = null
) {
  DefaultListItem(
    title = title,
    subtitle = subtitle,
    modifier = modifier,
    selected = selected,
    enabled = enabled,
    backgroundColor = backgroundColor,
    maxLines = maxLines,
    hideDeleteButton = hideDeleteButton,
    leadingIcon = {
      if (selected) {
        // A selected item always shows a checkmark here, and the caller's leadingIcon is dropped
        // until the item is deselected.
        IconAvatar(
          icon = Checkmark,
          backgroundColor = AppTheme.colors.content.highlight,
          color = AppTheme.colors.content.inverse.main,
          size = IconSize.Large
        )
      } else {
        leadingIcon?.invoke()
      }
    },
    trailing = {
      Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // prefixContent sits to the left of the trash icon, 16dp apart.
        prefixContent?.invoke()
        val selectedColor = if (selected) {
          AppTheme.colors.content.inverse.main
        } else {
          AppTheme.colors.content.neutral
        }

        // The trash icon appears only when showDeleteButton is true, hideDeleteButton is false and
        // the item is not selected, so selecting an item removes its delete action.
        if (showDeleteButton && !selected && !hideDeleteButton) {
          // Only the icon is clickable, so tapping it calls onDeleteClicked.
          IconAvatar(
            modifier = Modifier.clickableRipple(onClick = onDeleteClicked),
            icon = Icon2.Trash,
            backgroundColor = Color.Transparent,
            color = selectedColor,
            size = IconSize.Small
          )
        }
      }
    }
  )
}
