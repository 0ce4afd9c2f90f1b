/*
 * Reusable Compose slot content for a web view screen: a full-screen loading overlay and a round
 * close icon, both coloured from AppTheme.
 */
package webview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.theme.Icon2
import designsystem.theme.AppTheme

public object WebViewComposables {
    /**
     * This is a BoxScope extension, so it can only be called inside a Box. fillMaxSize and the
     * opaque background hide the page behind it while the spinner stays centred.
     */
    public val loadingIndicator: @Composable BoxScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.surface.background),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator()
        }
    }

    /**
     * Modifier order matters here: the status bar inset comes first, then a 48dp box. The 10dp
     * padding is applied before the background, so the circle is drawn 28dp wide inside it.
     */
    public val closeButton: @Composable () -> Unit = {
        Icon(
            painter = Icon2.Close.painter(),
            contentDescription = null,
            modifier = Modifier
                .statusBarsPadding()
                .size(48.dp)
                .padding(10.dp)
                .background(
                    color = AppTheme.colors.surface.background,
                    shape = CircleShape,
                ),
            tint = AppTheme.colors.icon.primary,
        )
    }
}
