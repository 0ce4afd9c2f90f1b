/*
 * Shows one directory section letter in the theme's section-header colour and letter typography.
 */
package app.directory.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme

@Composable
internal fun LetterHeader(
    letter: String,
    modifier: Modifier = Modifier
) {
    // The two paddings add up to a 24.dp start inset and 6.dp above and below, which the loading
    // placeholder copies.
    text(
        text = letter,
        modifier = modifier
            .padding(horizontal = 0.dp, vertical = 6.dp)
            .padding(start = 24.dp),
        color = AppTheme.colors.text().sectionHeader(),
        style = AppTheme.typography.headers().section().letter()
    )
}
