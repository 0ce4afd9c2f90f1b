/*
 * Builds a full-width, selectable radio row. RadioButtonGroupItem picks the text style and color
 * from the selected and enabled flags. It then passes a label and an optional tinted icon to
 * SelectableRadioRow as row content. SelectableRadioRow sets the row's height and padding from
 * RadioButtonSize, paints the selected background only when filled is true, and makes the whole
 * row one selectable element with radio semantics. It draws the RadioButton before the given
 * content. The icon has its own click handler, separate from the row's onClick.
 */
package radiobutton

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.ui.common.rememberRippleIndication
import app.ui.sizes.IconSize
import app.text.Text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2 as Icon

@Composable
fun RadioButtonGroupItem(
    selected: Boolean,
    text: String,
    size: RadioButtonSize,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: Icon? = null,
    maxLines: Int = Int.MAX_VALUE,
    onIconClick: () -> Unit = {},
) {
    val typo = AppTheme.typography.body.primary
    // Selected items use medium-weight text and unselected items use normal weight.
    val textStyle = if (selected) typo.medium else typo.normal
    val textColor = if (enabled) AppTheme.colors.foreground.primary else AppTheme.colors.foreground.disabled

    SelectableRadioRow(
        selected = selected,
        size = size,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
    ) {
        // weight(1f) gives the label all width left after the radio button and icon, so a long
        // label is cut at maxLines instead of pushing the icon out of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = textStyle,
            color = textColor,
            maxLines = maxLines,
        )

        // The icon gets an unbounded ripple click that calls onIconClick, and it is enabled or
        // disabled together with the row.
        if (icon != null) {
            Image(
                painter = icon.painter(),
                contentDescription = null,
                colorFilter = ColorFilter.tint(if (enabled) AppTheme.colors.foreground.primary else AppTheme.colors.foreground.disabled),
                modifier = Modifier
                    .size(IconSize.Micro.size)
                    .clickableRipple(bounded = false, enabled = enabled, onClick = onIconClick),
            )
        }
    }
}

@Composable
fun SelectableRadioRow(
    selected: Boolean,
    size: RadioButtonSize,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    filled: Boolean = true,
    content: @Composable (RowScope.() -> Unit),
) {
    // When filled is false, a selected row keeps the normal surface and shows its selection only
    // through the radio button.
    val background = if (selected && filled) AppTheme.colors.surface.selected else AppTheme.colors.surface.normal
    // For example, Large gives a row at least 56.dp tall with 16.dp padding on each side.
    val minHeight = when (size) {
        RadioButtonSize.Small -> 38.dp
        RadioButtonSize.Large -> 56.dp
    }
    val padding = when (size) {
        RadioButtonSize.Small -> 9.dp
        RadioButtonSize.Large -> 16.dp
    }

    // Modifier order matters here: clip comes after background so the selectable ripple stays
    // inside the rounded shape, and padding comes last so the padded area also responds to taps.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = minHeight)
            .fillMaxWidth()
            .background(background, AppTheme.shapes.medium)
            .clip(AppTheme.shapes.medium)
            .selectable(
                selected = selected,
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRippleIndication(),
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .padding(padding),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The radio button has no click handler of its own, so taps on it are handled by the row's
        // selectable modifier.
        RadioButton(
            selected = selected,
            size = size,
            enabled = enabled,
        )

        content()
    }
}
