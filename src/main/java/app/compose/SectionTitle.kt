package app.compose

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.text.text
import designsystem.theme.AppTheme

/** A form section's title, with an optional control at its end (the eligibility form's switch). */
@Composable
fun SectionTitle(
    title: String,
    modifier: Modifier = Modifier,
    trailing: @Composable () -> Unit = TitleComposableSingletons.emptyComposable,
) = Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
    text(title, Modifier.weight(1f), color = AppTheme.colors.text.secondary, style = AppTheme.typography.title.medium)
    trailing()
}
