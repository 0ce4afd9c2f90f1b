/*
 * Renders a section heading from the item's title in small title typography and secondary text
 * color.
 */
package app.charity3

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.operations.SectionTitleItem
import app.text.text
import designsystem.theme.ThemeTokens

@Composable
fun SectionTitle(item: SectionTitleItem, modifier: Modifier = Modifier) {
    // Padding is appended to the caller's modifier: 20dp on both sides, 12dp above and 8dp below.
    text(
        text = item.title,
        modifier =
            modifier.padding(horizontal = 20.dp).padding(top = 12.dp).padding(bottom = 8.dp),
        style = ThemeTokens.typography.title.small,
        color = ThemeTokens.colors.text.secondary
    )
}
