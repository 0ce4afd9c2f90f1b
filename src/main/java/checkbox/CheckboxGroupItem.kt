/*
 * Builds a selectable checkbox row whose value is never stored here. CheckboxLayout draws a
 * full-width rounded row with a Checkbox first and caller content after it, and CheckboxGroupItem
 * fills that content with a label and an optional trailing icon. Each tap on the row reports the
 * negated value through onCheckedChange, and the caller must pass the new value back in as
 * checked. Size sets the minimum height and padding, and enabled greys the visuals and turns off
 * clicks.
 */
package checkbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.ui.sizes.IconSize
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun CheckboxGroupItem(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: CheckboxSize = CheckboxSize.Small,
    enabled: Boolean = true,
    icon: Icon2? = null,
    maxLines: Int = Int.MAX_VALUE,
    onClick: () -> Unit = {},
) {
    // Weight follows checked regardless of enabled, so a disabled checked item still shows bold.
    val textStyle = when {
        checked -> AppTheme.typography.body.medium.bold
        else -> AppTheme.typography.body.medium.regular
    }
    // Color depends only on enabled, so selection never changes the text color.
    val textColor = when {
        enabled -> AppTheme.colors.content.primary
        else -> AppTheme.colors.content.disabled
    }

    // highlighted keeps its default of true here, so a checked item always gets the selected
    // background.
    CheckboxLayout(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        size = size,
        enabled = enabled
    ) {
        // Weight 1f gives the label all width left over beside the checkbox and icon, which pushes
        // the icon to the end.
        text(
            text = text,
            modifier = Modifier.weight(weight = 1f),
            color = textColor,
            style = textStyle,
            maxLines = maxLines
        )

        // The icon has its own unbounded-ripple click running onClick, which does nothing by
        // default, and a tap on it is handled by that clickable rather than the row toggle.
        if (icon != null) {
            Image(
                painter = icon.painter(),
                contentDescription = null,
                modifier = Modifier
                    .size(size = IconSize.Micro.size)
                    .clickableRipple(
                        bounded = false,
                        enabled = enabled,
                        onClick = onClick
                    ),
                colorFilter = ColorFilter.tint(
                    color = when {
                        enabled -> AppTheme.colors.content.primary
                        else -> AppTheme.colors.content.disabled
                    }
                )
            )
        }
    }
}

@Composable
fun CheckboxLayout(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: CheckboxSize = CheckboxSize.Small,
    enabled: Boolean = true,
    highlighted: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Small gives a 38 dp minimum height and 9 dp padding, Large 56 dp and 16 dp. Taller content,
    // such as a wrapped label, can still grow the row.
    val height = when (size) {
        CheckboxSize.Small -> 38.dp
        CheckboxSize.Large -> 56.dp
    }
    val padding = when (size) {
        CheckboxSize.Small -> 9.dp
        CheckboxSize.Large -> 16.dp
    }

    // Order matters: background paints the rounded shape, clip keeps the ripple inside those
    // corners, and padding comes after clickable so the padded edge is tappable too. The click
    // lambda is remembered on checked, so it is rebuilt whenever the value flips and always sends
    // the opposite of the current value.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = height)
            .fillMaxWidth()
            .background(
                color = when {
                    // A checked row gets the neutral background when highlighted is false.
                    checked && highlighted -> AppTheme.colors.background.selected
                    else -> AppTheme.colors.background.neutral
                },
                shape = AppTheme.shapes.medium
            )
            .clip(shape = AppTheme.shapes.medium)
            .clickableRipple(
                enabled = enabled,
                onClick = remember(onCheckedChange, checked, enabled) {
                    { onCheckedChange(!checked) }
                }
            )
            .padding(all = padding),
        horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Checkbox receives the same callback, enabled flag and size as the row.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            size = size
        )

        // Caller content follows the checkbox, spaced 12 dp apart and centered vertically.
        content()
    }
}
