/*
 * Lays out one menu row: a 20dp icon, a weighted column holding the title and an optional
 * subtitle, and optional trailing text. A single optional color, when given, overrides the icon
 * tint and every text color. Without it, each part uses its own theme content color.
 */
package actionsmenu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun MenuItem(
    icon: Icon2,
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    color: Color? = null,
    trailing: String? = null
) {
    // heightIn(56.dp) sets only a minimum height, so a row with a subtitle can grow taller. This
    // padding follows the caller's modifier, so it lies inside any clip or click area set there.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(56.dp)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = icon.painter(),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = color ?: AppTheme.colors.content.primary
        )

        // weight(1f) gives this column the width left over after the icon and trailing text, which
        // pushes the trailing text to the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start
        ) {

            text(
                title,
                color = color ?: AppTheme.colors.content.primary,
                style = AppTheme.typography.body.item.title
            )


            // The subtitle falls back to the secondary content color, while the title and trailing
            // text fall back to primary. A non-null color still overrides all of them.
            if (subtitle != null) {
                text(
                    subtitle, color = color ?: AppTheme.colors.content.secondary,
                    style = AppTheme.typography.body.item.subtitle
                )
            }
        }

        if (trailing != null) {
            text(
                trailing, color = color ?: AppTheme.colors.content.primary,
                style = AppTheme.typography.body.item.title
            )
        }
    }
}
