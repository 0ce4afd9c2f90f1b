/*
 * Draws a pill-shaped design-system button. The style chooses the container color, an optional
 * border, whether the button is enabled and the content color. The size chooses a fixed height,
 * padding, icon size and font size. A Material3 Button fills a Box that fixes the height and takes
 * its width from the content's widest intrinsic size. Inside, a Row shows either a spinner while
 * loading, or the optional tinted icon, a one-line label and any extra content. The second
 * overload maps a ButtonSize to the ButtonSize2 constant with the same name and delegates to the
 * first.
 */
package cta

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Only the style decides whether the button is enabled; loading changes what is drawn but not
 * whether onClick fires.
 */
@Composable
fun DSButton(
    text: String,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    size: ButtonSize2 = ButtonSize2.Medium,
    loading: Boolean = false,
    icon: Icon2? = null,
    content: @Composable () -> Unit = {},
    onClick: () -> Unit,
) {
    // Pairs each style's colors with an optional border; of the six styles only Text gets one, a
    // 1dp neutral stroke around its transparent fill.
    val (_colors, _border) = when (style) {
        ButtonStyle.Primary -> {
            ButtonDefaults.buttonColors(
                containerColor = AppTheme.colors.interactive.primary.default
            ) to null
        }

        ButtonStyle.Secondary -> {
            ButtonDefaults.buttonColors(
                containerColor = AppTheme.colors.background.secondary
            ) to null
        }

        ButtonStyle.Text -> {
            ButtonDefaults.buttonColors(
                containerColor = Color.Transparent
            ) to BorderStroke(1.dp, color = AppTheme.colors.border.neutral)
        }

        // Disabled sets only the disabled container color, which Button uses because this is also
        // the only style passed enabled = false below.
        ButtonStyle.Disabled -> ButtonDefaults.buttonColors(
            disabledContainerColor = AppTheme.colors.background.disabled
        ) to null

        // Transparent like Text but with no border, so only the accent content shows.
        ButtonStyle.Contrast -> ButtonDefaults.buttonColors(
            containerColor = Color.Transparent
        ) to null

        ButtonStyle.Destructive -> ButtonDefaults.buttonColors(
            containerColor = AppTheme.colors.background.destructive.main
        ) to null
    }
    // Heights and paddings line up with the icon sizes below: for Medium, 32dp minus 6dp top and
    // bottom leaves 20dp, exactly the Medium icon size.
    val height = when (size) {
        ButtonSize2.Small -> 28.dp
        ButtonSize2.Medium -> 32.dp
        ButtonSize2.Large -> 48.dp
    }
    val paddingValues = when (size) {
        ButtonSize2.Small -> PaddingValues(horizontal = 16.dp, vertical = 5.dp)
        ButtonSize2.Medium -> PaddingValues(horizontal = 16.dp, vertical = 6.dp)
        ButtonSize2.Large -> PaddingValues(horizontal = 24.dp, vertical = 13.dp)
    }
    // requiredHeight forces the height even against parent constraints, and IntrinsicSize.Max
    // sizes the Box to its content's widest intrinsic width, which the Button then fills.
    Box(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .requiredHeight(height = height)
    ) {
        // Animates the button's size when its content changes, such as the label being swapped for
        // the spinner.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxSize()
                .animateContentSize(),
            enabled = style != ButtonStyle.Disabled,
            shape = CircleShape,
            colors = _colors,
            elevation = null,
            border = _border,
            contentPadding = paddingValues
        ) {
            // Content color is applied by hand, as icon tint, spinner color and text color, rather
            // than through the button colors.
            val contentColor = when (style) {
                ButtonStyle.Primary -> AppTheme.colors.content.inverse.primary
                ButtonStyle.Secondary -> AppTheme.colors.content.accent
                ButtonStyle.Text -> AppTheme.colors.content.accent
                ButtonStyle.Disabled -> AppTheme.colors.content.disabled
                ButtonStyle.Contrast -> AppTheme.colors.content.accent
                ButtonStyle.Destructive -> AppTheme.colors.content.destructive.main
            }
            val iconSize = when (size) {
                ButtonSize2.Small -> 16.dp
                ButtonSize2.Medium -> 20.dp
                ButtonSize2.Large -> 24.dp
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // While loading, the spinner replaces icon, label and extra content; it takes the
                // icon size plus 4dp per side for Large, so a Large spinner spans 32dp.
                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(horizontal = if (size == ButtonSize2.Large) 4.dp else 0.dp)
                            .size(iconSize),
                        color = contentColor,
                        strokeWidth = 2.dp,
                    )
                } else {
                    icon?.let {
                        // With no content description, accessibility services skip the icon and
                        // the label carries the meaning.
                        Image(
                            painter = it.painter(),
                            contentDescription = null, modifier = Modifier
                                .size(iconSize),
                            colorFilter = ColorFilter.tint(color = contentColor)
                        )
                    }
                    // Every size uses the same label style; only the font size changes, 13, 15 or
                    // 17 sp.
                    val (buttonTextStyle, fontSize) = when (size) {
                        ButtonSize2.Small -> AppTheme.typography.label.normal to 13.sp
                        ButtonSize2.Medium -> AppTheme.typography.label.normal to 15.sp
                        ButtonSize2.Large -> AppTheme.typography.label.normal to 17.sp
                    }
                    // One line with an ellipsis keeps a long label on a single line inside the
                    // fixed-height button.
                    app.text.text(
                        text = text,
                        color = contentColor,
                        style = buttonTextStyle.copy(fontSize = fontSize),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Extra content follows the label, spaced 8dp like the icon, and is hidden
                    // while loading.
                    content()
                }
            }
        }
    }
}

/** DSButton sized with a ButtonSize, the size enum that half of the screens pass. */
@Composable
fun DSButton(
    text: String,
    modifier: Modifier = Modifier,
    style: ButtonStyle = ButtonStyle.Primary,
    size: ButtonSize,
    loading: Boolean = false,
    icon: Icon2? = null,
    content: @Composable () -> Unit = {},
    onClick: () -> Unit,
) = DSButton(text, modifier, style, ButtonSize2.valueOf(size.name), loading, icon, content, onClick)
