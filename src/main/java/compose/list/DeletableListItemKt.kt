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
import designsystem.theme.Icon2.Checkmark
import designsystem.theme.Icon2

@Composable
public fun DeletableListItem(
  title: AnnotatedString,
  deletable: Boolean,
  onDelete: () -> Unit,
  modifier: Modifier = Modifier,
  subtitle: AnnotatedString? = null,
  selected: Boolean = false,
  enabled: Boolean = true,
  backgroundColor: Color = AppTheme.colors.content.neutral,
  maxLines: Int = 1,
  hideDeleteButton: Boolean = false,
  isLoading: Boolean = false,
  leading: (@Composable () -> Unit)? = null,
  trailingContent: (@Composable () -> Unit)? = null
) {
  DefaultListItem(
    title = title,
    subtitle = subtitle,
    modifier = modifier,
    selected = selected,
    customColors = enabled,
    subtitleMaxLines = maxLines,
    loading = isLoading,
    leading = {
      if (selected) {
        // A selected item always shows a checkmark here, and the caller's leading is dropped
        // until the item is deselected.
        IconAvatar(
          icon = Checkmark,
          backgroundColor = AppTheme.colors.content.highlight,
          tint = AppTheme.colors.content.inverse.main,
          size = IconSize.Large
        )
      } else {
        leading?.invoke()
      }
    },
    trailing = {
      Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
      ) {
        // trailingContent sits to the left of the trash icon, 16dp apart.
        trailingContent?.invoke()
        val selectedColor = if (selected) {
          AppTheme.colors.content.inverse.main
        } else {
          AppTheme.colors.content.neutral
        }

        // The trash icon appears only when deletable is true, hideDeleteButton is false and
        // the item is not selected, so selecting an item removes its delete action.
        if (deletable && !selected && !hideDeleteButton) {
          // Only the icon is clickable, so tapping it calls onDelete.
          IconAvatar(
            modifier = Modifier.clickableRipple(onClick = onDelete),
            icon = Icon2.Trash,
            backgroundColor = Color.Transparent,
            tint = selectedColor,
            size = IconSize.Small
          )
        }
      }
    }
  )
}
