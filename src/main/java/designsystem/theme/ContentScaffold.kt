package designsystem.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A screen's content, filling the screen on the theme's background. */
@Composable
fun ContentScaffold(content: @Composable () -> Unit) =
    Surface(Modifier.fillMaxSize(), color = AppTheme.colors.background.default) { content() }
