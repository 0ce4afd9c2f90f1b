package webview

import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.logging.TaggedLogger

/**
 * The app's plain web view (the change-email flow): [baseWebview] under the names its callers use.
 * [isLoading] shows the loading overlay; with [shouldCloseOnBackPress], back on the first page ends
 * the flow through [onBackFlowEnd].
 */
@Composable
fun AppWebView(
    state: GaugeModel,
    logger: TaggedLogger,
    modifier: Modifier = Modifier,
    shouldCloseOnBackPress: Boolean = false,
    isLoading: Boolean = false,
    onClose: () -> Unit = {},
    onBackFlowEnd: () -> Unit = {},
    webViewClient: WebViewClient = WebViewClient(),
) = baseWebview(
    state = state,
    onClosePressed = onClose,
    modifier = modifier,
    logger = logger,
    onBackPressed = onBackFlowEnd.takeIf { shouldCloseOnBackPress },
    showContent = isLoading,
    webViewClient = webViewClient,
)
