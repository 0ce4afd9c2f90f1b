/*
 * Draws a field-shaped, read-only tap target in place of a text input. The text field is disabled
 * and holds a fixed empty value, so it takes no typing. Taps on the themed box go to the caller's
 * onSearchClick.
 */
package userlocations.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme

@Composable
internal fun EvviNoSearchField(
    onSearchClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Modifier order matters here: background and border draw before clip, and clip comes before
    // the click, so the ripple stays inside the rounded shape. The final padding only insets the
    // inner content.
    androidx.compose.foundation.text.BasicTextField(
        value = "",
        modifier = modifier
            .height(36.dp)
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface.background, shape = AppTheme.shapes.medium)
            .border(
                width = 1.dp,
                color = AppTheme.colors.border.default,
                shape = AppTheme.shapes.medium
            )
            .clip(shape = AppTheme.shapes.medium)
            .clickableRipple(onClick = { onSearchClick() })
            .padding(horizontal = 8.dp),
        onValueChange = {},
        enabled = false,
        textStyle = AppTheme.typography.label.medium,
        cursorBrush = SolidColor(value = AppTheme.colors.text.accent),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // innerTextField renders the empty value, so only the frame shows.
                innerTextField()
            }
        }
    )
}
