/*
 * Shows a month name as a section header and capitalises its first letter before display.
 */
package app.charity3

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.operations.SectionMonthItem
import app.text.text
import designsystem.theme.AppTheme
import java.util.Locale

@Composable
fun SectionMonth(item: SectionMonthItem, modifier: Modifier = Modifier) {
    // replaceFirstChar only changes the first character, so "march" becomes "March". An empty
    // string or one that already starts with a capital is returned unchanged.
    val text = item.month.replaceFirstChar {
        // Title-casing uses the device's default locale, so locale-specific casing rules apply.
        if (it.isLowerCase()) it.titlecase(Locale.getDefault())
        else it.toString()
    }
    text(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .padding(top = 12.dp)
            .padding(bottom = 8.dp),
        text = text,
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.title.standard.small,
    )
}
