package designsystem

import androidx.compose.runtime.Composable
import designsystem.theme.DSTheme

/** A Compose screen's root: its content in the design system's theme. */
@Composable
fun ScreenContainer(content: @Composable () -> Unit) = DSTheme(content = content)
