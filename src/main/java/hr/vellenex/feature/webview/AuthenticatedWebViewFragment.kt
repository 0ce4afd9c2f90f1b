/*
 * Shows a web page inside a scaffold fragment, using URL and access data supplied by an OAuth view
 * model built from the fragment's "URL" argument. Nothing is drawn until the view model's access
 * flow emits a pair of URL and access. A spinner flag starts true and turns false either on a
 * five-second timer or when the page calls the JavaScript bridge. The WebView handed back at setup
 * is stored so that onDestroyView can detach it from analytics and clear it.
 */
package hr.vellenex.feature.webview

import app.base.activity.ScaffoldFragment
import app.common.clearWebView
import app.logging.TaggedLogger
import app.oauth.OAuthAccessProvider
import app.oauth.WebViewLoadBridge
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.delay
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import webview.JavascriptBridge
import webview.authenticatedWebview
import webview.rememberWebViewState

class AuthenticatedWebViewFragment : ScaffoldFragment() {

    /**
     * The "URL" argument goes to the view model's constructor and is null when arguments are
     * missing or lack that key.
     */
    private val viewModel: OAuthAccessProvider by viewModel {
        parametersOf(arguments?.getString("URL"))
    }

    /**
     * Koin resolves the logger under the "webview" qualifier, and the same logger is passed to the
     * web view.
     */
    private val webViewLogger: TaggedLogger by inject(named("webview"))

    /**
     * Stays null until onWebViewSetup runs, so onDestroyView copes with a view that was never
     * created.
     */
    private var webView: WebView? = null

    @Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        // Starting from null keeps the web view out of the layout until the first pair arrives.
        val accessState by viewModel.getAccessFlow().collectAsStateWithLifecycle(null)
        // The timer and the bridge callback both write this state, and whichever fires first turns
        // it false.
        var spinner by remember { mutableStateOf(true) }

        // Hide the spinner after five seconds even if the bridge never calls back
        LaunchedEffect(Unit) {
            delay(5000)
            spinner = false
        }

        val pair = accessState
        if (pair != null) {
            val (url, access) = pair
            // remember keeps a single bridge instance across recompositions, so the callback is
            // not rebuilt each time.
            val javascriptBridge = remember {
                JavascriptBridge(
                    "JSBridge", WebViewLoadBridge {
                        spinner = false // Hide the spinner when the bridge is called
                    }
                )
            }
            // The spinner flag is passed through as showContent.
            authenticatedWebview(
                access = access,
                state = rememberWebViewState(url),
                logger = webViewLogger,
                onClosePressed = {},
                modifier = Modifier
                    .fillMaxSize()
                    .padding(scaffoldPaddingValues())
                    .systemBarsPadding(),
                showClose = false,
                bridge = javascriptBridge,
                showContent = spinner,
                onWebViewSetup = { createdWebView ->
                    webView = createdWebView
                    analyticsTracker.attachWebView(createdWebView)
                }
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is detached from analytics first, because the next line reassigns the field
        // to whatever clearWebView returns.
        webView?.let { analyticsTracker.detachWebView(it) }
        webView = webView.clearWebView()
    }

    companion object
}
