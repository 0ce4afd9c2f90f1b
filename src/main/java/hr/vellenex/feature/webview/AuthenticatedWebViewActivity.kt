/*
 * Shows an authenticated web page in Compose once the view model's access flow emits a value. The
 * URL extra written by createIntent is passed to the view model as a Koin parameter. The emitted
 * pair supplies the page URL as its first item and the access value as its second. The loading
 * flag is cleared either by the page calling the JavaScript bridge or by a five-second timeout.
 * The WebView handed back during setup is kept in a field so that onDestroy can detach it from the
 * tracker and clear it.
 */
package hr.vellenex.feature.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.Tracker
import app.common.clearWebView
import app.analytics.enableEdgeToEdge
import kotlinx.coroutines.delay
import app.logging.TaggedLogger
import app.oauth.OAuthAccessProvider
import app.oauth.WebViewLoadBridge
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost
import webview.authenticatedWebview
import webview.JavascriptBridge
import webview.rememberWebViewState

class AuthenticatedWebViewActivity : ScaffoldActivity() {

    private var webView: WebView? = null

    private val viewModel: OAuthAccessProvider by viewModel {
        parametersOf(
            intent.getStringExtra("URL")
        )
    }

    private val webViewLogger by inject<TaggedLogger>(named("webview"))
    private val tracker: Tracker by inject()

    @Composable
    override fun SheetContentHost.Content() {
        // The state starts at null, so nothing is drawn until the flow emits, and collection
        // follows the activity lifecycle.
        val auth by viewModel.getAccessFlow().collectAsStateWithLifecycle(initialValue = null)

        var isLoading by remember {
            mutableStateOf(true)
        }

        // Stop showing the loading state after five seconds even if the page never reports back.
        LaunchedEffect(key1 = Unit) {
            delay(5000)
            isLoading = false
        }

        auth?.let {
            // remember keeps a single bridge across recompositions so the page always calls the
            // same object, and its callback sets isLoading to false when the page reports back.
            val bridge = remember {
                JavascriptBridge(
                    name = "JSBridge",
                    WebViewLoadBridge {
                        isLoading = false
                    }
                )
            }

            authenticatedWebview(
                access = it.second,
                state = rememberWebViewState(url = it.first),
                logger = webViewLogger,
                onBackPressed = this@AuthenticatedWebViewActivity::finish,
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding(),
                onClosePressed = this@AuthenticatedWebViewActivity::finish,
                bridge = bridge,
                showContent = isLoading,
                onWebViewSetup = {
                    webView = it
                    tracker.attachWebView(it)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching has to happen first, because the next line replaces the field with the result
        // of clearWebView and the original instance is no longer held.
        webView?.let(tracker::detachWebView)
        webView = webView.clearWebView()
    }

    companion object {

        fun createIntent(context: Context, url: String): Intent =
            Intent(context, AuthenticatedWebViewActivity::class.java).apply {
                putExtra("URL", url)
            }
    }
}
