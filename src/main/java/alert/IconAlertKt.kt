/*
 * Draws an alert row with no button: a rounded, filled box holding a tinted icon, a bold label and
 * an optional smaller support text. Only the background depends on the AlertStyle; the icon tint
 * and both text colours are the same for every style.
 */
package alert

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

enum class AlertStyle { Default, Contrast, Success, Warning, Critical }

@Composable
fun iconAlertWithoutButton(
    icon: Icon2,
    label: String,
    modifier: Modifier = Modifier,
    supportText: String? = null,
    type: AlertStyle = AlertStyle.Default,
) {
    val background = when (type) {
        // Default and Contrast map to the same background, so this composable draws them
        // identically.
        AlertStyle.Default, AlertStyle.Contrast -> AppTheme.colors.background.primary
        AlertStyle.Success -> AppTheme.colors.background.success
        AlertStyle.Warning -> AppTheme.colors.background.warning
        AlertStyle.Critical -> AppTheme.colors.background.critical
    }
    // Background is applied before padding, so the colour and rounded shape also cover the 16.dp
    // inner padding around the content.
    Row(modifier.fillMaxWidth().background(background, AppTheme.shapes.large).padding(16.dp)) {
        // The icon is decorative (no content description) and tinted with the default content
        // colour whatever the style; the 12.dp end padding sits before the 20.dp size, so it sets
        // the gap before the text.
        Image(
            painter = icon.painter(),
            contentDescription = null,
            modifier = Modifier.padding(end = 12.dp).size(20.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.content.default),
        )
        Column {
            text(text = label, color = AppTheme.colors.content.default, style = AppTheme.typography.body.large.bold)
            // With a null supportText the column holds the label alone.
            if (supportText != null) {
                text(text = supportText, color = AppTheme.colors.content.subdued, style = AppTheme.typography.body.medium.regular)
            }
        }
    }
}
