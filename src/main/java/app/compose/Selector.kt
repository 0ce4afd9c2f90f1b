package app.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

/** The bordered field that shows a form's current choice; the caller makes it clickable. */
@Composable
fun Selector(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    Box(modifier.fillMaxWidth().border(1.dp, AppTheme.colors.border.subtle, AppTheme.shapes.container)) { content() }
