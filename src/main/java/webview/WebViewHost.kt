package webview

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The screen's web view: its clients are wrapped so that [state] and [navigator] follow the pages,
 * and it loads [state]'s content whenever that changes (a link that the page follows lands there
 * too). With [captureBackPresses], back goes to the previous page while there is one.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewHost(
    state: GaugeModel,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    webViewClient: WebViewClient = WebViewClient(),
    chromeClient: WebChromeClient = WebChromeClient(),
    onCreated: (WebView) -> Unit = {},
) {
    var webView by remember { mutableStateOf<WebView?>(null) }
    val client = rememberStatefulWebViewClient(webViewClient, state, navigator)
    val chrome = rememberStatefulWebChromeClient(chromeClient, state)

    BackHandler(enabled = captureBackPresses && navigator.canGoBack) { webView?.goBack() }

    webView?.let { view ->
        LaunchedEffect(view, state.content) {
            when (val content = state.content) {
                is WebViewContent.Url ->
                    if (view.url != content.url) view.loadUrl(content.url, content.additionalHttpHeaders)
                is WebViewContent.Data ->
                    view.loadDataWithBaseURL(content.baseUrl, content.data, "text/html", "utf-8", null)
            }
        }
    }

    AndroidView(
        factory = { context ->
            WebView(context).apply {
                onCreated(this)
                this.webViewClient = client
                this.webChromeClient = chrome
            }.also { webView = it }
        },
        modifier = modifier,
    )
}
