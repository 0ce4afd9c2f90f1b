package wj

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import designsystem.theme.setThemedContent

/** The view's Compose content in the app's theme (the design system's setThemedContent). */
fun ComposeView.setAppContent(content: @Composable () -> Unit) = setThemedContent(content)
