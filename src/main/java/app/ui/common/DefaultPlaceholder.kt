/*
 * Shows a shimmering placeholder over an element while visible is true, filling any argument left
 * unset from the theme. composed is needed because the AppTheme values are read during
 * composition.
 */
package app.ui.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import app.theme2.WhitePalette
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer
import designsystem.theme.AppTheme

fun Modifier.defaultPlaceholder(
    visible: Boolean,
    color: Color = Color.Unspecified,
    highlightColor: Color = Color.Unspecified,
    shape: Shape? = null,
) = composed{
    // Color.Unspecified marks an unset argument, so only that value falls back to the theme's
    // subtle neutral color. The highlight below follows the same rule, falling back to white.
    val color = if (color == Color.Unspecified) AppTheme.colors.neutral.subtle else color
    val shape = shape ?: AppTheme.shapes.medium
    val highlightColor = if (highlightColor == Color.Unspecified) WhitePalette.white else highlightColor

    placeholder(
        visible = visible,
        color = color,
        shape = shape,
        highlight = PlaceholderHighlight.shimmer(highlightColor = highlightColor),
    )
}
