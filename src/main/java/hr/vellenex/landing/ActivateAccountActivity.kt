/*
 * Shows a WebView for the URL passed in through `createIntent` and watches its requests for the
 * configured redirect URI. When such a request carries both tokens, it saves the session through
 * `LandingViewModel` and flags the screen to finish. Separately, `onCreate` collects the view
 * model's events and goes to home when asked.
 */
package hr.vellenex.landing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.webkit.WebViewClientCompat
import app.base.activity.ScaffoldActivity
import app.config.EnvironmentConfig
import app.analytics.enableEdgeToEdge
import app.base.ui.collectWithLifecycle
import app.logging.TaggedLogger
import app.navigation.HomeAction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import app.toast.SheetContentHost
import webview.WebViewScreen
import webview.rememberWebViewState

/**
 * Displays a WebView in which the user activates the account; the session tokens
 * are taken from the redirect URL.
 */
class ActivateAccountActivity : ScaffoldActivity() {
    private val activityViewModel: LandingViewModel by viewModel()

    private val landingRepository: EnvironmentConfig by inject()

    private val webViewLogger: TaggedLogger by inject(named("webview"))

    @Composable
    override fun SheetContentHost.Content() {
        val domainUri = requireNotNull(intent.getStringExtra(URL)) + "?platform=$PLATFORM_PARAM"

        // Kept across recompositions; once the tokens are saved, it turns true and is passed to
        // `WebViewScreen` as `shouldFinishActivity`.
        var shouldFinishActivity by remember { mutableStateOf(false) }

        val client = object : WebViewClientCompat() {
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?,
            ): WebResourceResponse? {
                // When `request` is null this yields the string "null", which simply fails the
                // prefix check below.
                val url = request?.url.toString()
                // This is a prefix match, so the redirect URI with any path or query appended
                // still counts.
                if (url.startsWith(landingRepository.redirectUri)) {
                    val uri = Uri.parse(url)
                    // The session is saved only when both tokens are present.
                    val jwtToken = uri.getQueryParameter("jwt")
                    val refreshToken = uri.getQueryParameter("rt")
                    // Both `jwt` and `rt` must be non-empty; a redirect missing either one leaves
                    // the session unsaved and the screen open.
                    if (!jwtToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                        activityViewModel.saveSession(
                            jwtToken,
                            refreshToken,
                        )
                        shouldFinishActivity = true
                    }
                    // Either way, the request is handed to default handling, so the WebView still
                    // loads the redirect normally.
                    return super.shouldInterceptRequest(view, request)
                }
                return super.shouldInterceptRequest(view, request)
            }
        }

        val webViewState = rememberWebViewState(domainUri)

        WebViewScreen(
            webViewState,
            ::finish,
            Modifier
                .fillMaxSize()
                .systemBarsPadding(),
            false,
            logger = webViewLogger,
            dismissAction = ::finish,
            shouldFinishActivity = shouldFinishActivity,
            client = client,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The Home event starts home with CLEAR_TASK and NEW_TASK, so home becomes the root of a
        // new task and this screen is closed rather than left behind it.
        collectWithLifecycle(activityViewModel.events) { event ->
            when (event) {
                LandingViewModel.NavigationEvent.Home -> {
                    val intent = activityIntentFactory.intentFor(HomeAction())
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Intent extra key under which `createIntent` stores the page URL that `Content` reads
         * back.
         */
        private const val URL = "URL"
        const val PLATFORM_PARAM = "android"

        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, ActivateAccountActivity::class.java)
                .putExtra(URL, url)
        }
    }
}
