/*
 * Renders a themed alert card: a rounded, padded box with a leading slot, a bold title, an
 * optional message and an optional secondary button. Each public DSIconAlert overload picks colors
 * from an AlertStyle through setColors. It passes a tinted icon as the leading slot to the private
 * DSAlertComponent. The overload without button parameters forwards an empty label, and an empty
 * label is what hides the button.
 */
package alert

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2 as Icon
import app.text.Text
import cta.ButtonStyle

/**
 * The content lambda runs in RowScope before the text column, so whatever it emits sits to the
 * left of the title.
 */
@Composable
private fun DSAlertComponent(
    title: String,
    message: String?,
    buttonLabel: String,
    colors: AlertColors,
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {}
) {
    Box(
        modifier
            .fillMaxWidth()
            .background(colors.background, AppTheme.shapes.large)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            content()
            // CenterVertically on the column overrides the row's Top alignment for the text only,
            // so a one-line title centers against a taller leading slot.
            Column(
                Modifier.align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start

            ) {
                Text(
                    title,
                    color = colors.titleText,
                    style = AppTheme.typography.body.large.emphasis
                )
                // A null message drops both the text and its 2.dp top spacing. An empty string
                // still draws an empty Text with that padding.
                if (message != null) {
                    Text(
                        message,
                        Modifier.padding(top = 2.dp),
                        color = colors.bodyText,
                        style = AppTheme.typography.body.medium.regular
                    )
                }
                // An empty label means no button, and onButtonClick is then never attached. A
                // blank label such as " " still shows a button.
                if (buttonLabel.isNotEmpty()) {
                    DSButton(
                        text = buttonLabel,
                        style = ButtonStyle.Secondary,
                        onClick = { onButtonClick() },
                        modifier = Modifier
                            .padding(top = 12.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun DSIconAlert(
    title: String,
    modifier: Modifier = Modifier,
    icon: Icon = Icon.Information,
    message: String? = null,
    style: AlertStyle = AlertStyle.Default,
) {
    // Forwards an empty buttonLabel and a no-op click, so the card has no button.
    DSIconAlert(
        title = title,
        modifier = modifier,
        icon = icon,
        message = message,
        buttonLabel = "",
        onButtonClick = {},
        style = style,
    )
}

@Composable
fun DSIconAlert(
    title: String,
    buttonLabel: String,
    onButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Icon = Icon.Information,
    message: String? = null,
    style: AlertStyle = AlertStyle.Default,
) {
    // Colors are resolved once and shared, so the icon tint below always matches the title color.
    val colors = style.setColors()

    // The icon is 20.dp with 12.dp end spacing and tinted with titleText. Its null
    // contentDescription keeps screen readers from announcing it separately from the title.
    DSAlertComponent(
        title = title,
        message = message,
        buttonLabel = buttonLabel,
        onButtonClick = onButtonClick,
        colors = colors,
        modifier = modifier,
        content = {
            Image(
                painter = icon.painter,
                contentDescription = null,
                Modifier
                    .padding(end = 12.dp)
                    .size(20.dp),
                colorFilter = ColorFilter.tint(colors.titleText)
            )
        }
    )
}

/**
 * Maps an alert style to the theme colors used by the alert.
 */
@Composable
private fun AlertStyle.setColors(): AlertColors = when (this) {
    // Default and Contrast differ only in their background. Both use the primary content color for
    // the second and fourth values and the secondary one for the third.
    AlertStyle.Default -> AlertColors(
        AppTheme.colors.background.primary,
        AppTheme.colors.content.primary,
        AppTheme.colors.content.secondary,
        AppTheme.colors.content.primary
    )
    AlertStyle.Contrast -> AlertColors(
        AppTheme.colors.background.contrast,
        AppTheme.colors.content.primary,
        AppTheme.colors.content.secondary,
        AppTheme.colors.content.primary
    )
    // Success, Warning and Critical each repeat their semantic content color for the second and
    // third values. They take the matching plain content color for the fourth.
    AlertStyle.Success -> AlertColors(
        AppTheme.colors.background.success,
        AppTheme.colors.content.semantic.success,
        AppTheme.colors.content.semantic.success,
        AppTheme.colors.content.success
    )
    AlertStyle.Warning -> AlertColors(
        AppTheme.colors.background.warning,
        AppTheme.colors.content.semantic.warning,
        AppTheme.colors.content.semantic.warning,
        AppTheme.colors.content.warning
    )
    AlertStyle.Critical -> AlertColors(
        AppTheme.colors.background.critical,
        AppTheme.colors.content.semantic.critical,
        AppTheme.colors.content.semantic.critical,
        AppTheme.colors.content.critical
    )
}
