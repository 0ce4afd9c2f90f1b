/*
 * Hosts a WebView in a Box, with an optional close button on top. AndroidView's factory builds the
 * view once. It enables JavaScript and DOM storage, attaches the given client and loads the
 * content's URL, so later changes to state.content do not reload it. Back and the close button
 * both call onClose.
 */
package webview

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.logging.TaggedLogger

/**
 * A full-screen web view that loads [state]'s content through [client], with a close button when
 * [showClose]. Back closes the screen, and [dismissAction] runs once the page flow has set
 * [shouldFinishActivity].
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(
    state: GaugeModel,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    showClose: Boolean = true,
    logger: TaggedLogger,
    dismissAction: () -> Unit,
    shouldFinishActivity: Boolean,
    client: WebViewClient,
) {
    // The effect is keyed on shouldFinishActivity, so dismissAction runs whenever the flag becomes
    // true, including on first composition if it starts true.
    LaunchedEffect(shouldFinishActivity) {
        if (shouldFinishActivity) dismissAction()
    }
    BackHandler(onBack = onClose)
    Box(modifier = modifier) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = client
                // Only a non-null content value is loaded, and with null the view stays blank.
                state.content.content?.let { url ->
                    logger.debug("WebViewScreen - load $url")
                    loadUrl(url)
                }
            }
        },
        modifier = Modifier.fillMaxSize(),
    )
    if (showClose) {
        TextButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd)) { Text("✕") }
    }
    }
}
