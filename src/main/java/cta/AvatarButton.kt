/*
 * Renders a pill-shaped button that shows an icon avatar followed by a single line of text. The
 * variant picks one colour, which is used for the border, the text and the icon tint. The size
 * picks the height, padding, icon size and text style. Every choice is made by an exhaustive when
 * block, so adding an enum entry requires extending each of these branches.
 */
package cta

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.text.text
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun AvatarButton(
    text: String,
    icon: Icon2,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Default,
    size: ButtonSize = ButtonSize.Medium,
    onClick: () -> Unit
) {
    // The container colour is the same for every variant; only the border and content colours
    // depend on the variant.
    val colors = ButtonDefaults.buttonColors(
        containerColor = AppTheme.colors.background.secondary
    )
    val borderColor = when (variant) {
        ButtonVariant.Default -> AppTheme.colors.border.default
        ButtonVariant.Warning -> AppTheme.colors.border.warning
        ButtonVariant.Critical -> AppTheme.colors.border.critical
    }
    // Height follows the size and matches the dp notes on the enum; for example, Large gives 40dp,
    // which requiredHeight below enforces.
    val height = when (size) {
        ButtonSize.Small -> 28.dp
        ButtonSize.Medium -> 32.dp
        ButtonSize.Large -> 40.dp
    }
    // Small and Medium share the same padding, so they differ only in height, icon size and text
    // style.
    val paddings = when (size) {
        ButtonSize.Small -> PaddingValues(horizontal = 8.dp, vertical = 4.dp)
        ButtonSize.Medium -> PaddingValues(horizontal = 8.dp, vertical = 4.dp)
        ButtonSize.Large -> PaddingValues(horizontal = 10.dp, vertical = 8.dp)
    }
    // The box takes the maximum intrinsic width of its content, so the button fits its label
    // instead of stretching. requiredHeight fixes the height even when the parent's constraints
    // would allow a different one.
    Box(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .requiredHeight(height),
        contentAlignment = Alignment.TopStart
    ) {
        // The button fills the box and so takes its fixed height. animateContentSize animates size
        // changes, such as a new label changing the width. Setting elevation to null removes the
        // shadow.
        Button(
            modifier = Modifier
                .fillMaxSize()
                .animateContentSize(),
            onClick = onClick,
            shape = CircleShape,
            colors = colors,
            elevation = null,
            border = BorderStroke(1.dp, borderColor),
            contentPadding = paddings
        ) {
            val iconSize = when (size) {
                ButtonSize.Small -> IconSize.Pico
                ButtonSize.Medium -> IconSize.Nano
                ButtonSize.Large -> IconSize.Micro
            }
            // This uses the same colour as the button container, so the avatar circle blends into
            // the button background.
            val iconBackground = AppTheme.colors.background.secondary
            val contentColor = when (variant) {
                ButtonVariant.Default -> AppTheme.colors.content.default
                ButtonVariant.Warning -> AppTheme.colors.content.warning
                ButtonVariant.Critical -> AppTheme.colors.content.critical
            }
            // This resolves to the same colour as contentColor, so the icon and the text always
            // share one tone.
            val iconTint = when (variant) {
                ButtonVariant.Default -> AppTheme.colors.content.default
                ButtonVariant.Warning -> AppTheme.colors.content.warning
                ButtonVariant.Critical -> AppTheme.colors.content.critical
            }
            // Pairs a typography style with an explicit font size that overrides the style's own;
            // for example, Medium gives the callout medium style at 15sp.
            val textStyle = when (size) {
                ButtonSize.Small -> AppTheme.typography.body.footnote.medium to 13.sp
                ButtonSize.Medium -> AppTheme.typography.body.callout.medium to 15.sp
                ButtonSize.Large -> AppTheme.typography.body.default.medium to 17.sp
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                IconAvatar(
                    icon = icon,
                    size = iconSize,
                    tint = iconTint,
                    backgroundColor = iconBackground
                )
                // The label stays on one line and ends with an ellipsis when the button's width
                // cannot fit it.
                text(
                    text = text,
                    style = textStyle.first.copy(
                        fontSize = textStyle.second
                    ),
                    color = contentColor,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                )
            }
        }
    }
}
