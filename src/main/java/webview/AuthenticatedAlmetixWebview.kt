/*
 * Shows web content inside Compose with an optional close button and back handling.
 * authenticatedWebview delegates to baseWebview and uses its setup hook to put the tokens from an
 * OAuthAccess into the process-wide CookieManager. baseWebview creates a WebViewHost, applies
 * settings, an optional JavaScript interface and scroll bar flags to each created WebView, then
 * runs the caller's setup callback. The created WebView is kept in remembered state so that the
 * back action can step back through its history before falling back to onBackPressed.
 */
package webview

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import app.logging.TaggedLogger
import app.ui.common.dashedBox
import app.webview.createLoggingClient
import app.webview.withLogging
import hr.vellenex.core.remotemodels.oauth.OAuthAccess

/**
 * The caller's onWebViewSetup runs before the cookie work, so any cookies it sets are removed when
 * clearSession is true.
 */
@Composable
fun authenticatedWebview(
    access: OAuthAccess,
    state: GaugeModel,
    logger: TaggedLogger,
    onClosePressed: () -> Unit,
    modifier: Modifier = Modifier,
    showClose: Boolean = true,
    clearSession: Boolean = true,
    onBackPressed: (() -> Unit)? = null,
    bridge: JavascriptBridge? = null,
    showContent: Boolean = false,
    onWebViewSetup: (WebView) -> Unit = {},
    content: @Composable (BoxScope.() -> Unit) = WebViewComposables.loadingIndicator,
) {
    baseWebview(
        state = state,
        onClosePressed = onClosePressed,
        modifier = modifier,
        showClose = showClose,
        logger = logger,
        onBackPressed = onBackPressed,
        bridge = bridge,
        showContent = showContent,
        onWebViewSetup = { webview ->
            onWebViewSetup(webview)

            val url = state.content.content
            // Session cookies are set on the scheme and authority of the current URL.
            val origin = url?.let {
                val uri = Uri.parse(it)
                Uri.Builder().scheme(uri.scheme).authority(uri.authority).build().toString()
            }

            CookieManager.getInstance().apply {
                acceptCookie()
                setAcceptThirdPartyCookies(webview, true)
                // CookieManager and WebStorage are singletons, so clearing here drops storage and
                // cookies for every WebView in the process, not just this one.
                if (clearSession) {
                    WebStorage.getInstance().deleteAllData()
                    removeAllCookies(null)
                    flush()
                }
                if (origin != null) {
                    // The access and refresh tokens each get their own cookie with identical
                    // attributes, and the flush that follows writes them to persistent storage.
                    setCookie(origin, "lunchr:jwt=${access.accessToken};secure;path=/;domain=webapp.example;samesite=lax;max-age=259200")
                    setCookie(origin, "lunchr:rt=${access.refreshToken};secure;path=/;domain=webapp.example;samesite=lax;max-age=259200")
                    flush()
                }
            }
        },
        content = content,
    )
}

@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
@Composable
fun baseWebview(
    state: GaugeModel,
    onClosePressed: () -> Unit,
    modifier: Modifier = Modifier,
    showClose: Boolean = true,
    horizontalScrollBar: Boolean = true,
    verticalScrollBar: Boolean = true,
    logger: TaggedLogger = TaggedLogger.NoOp,
    onBackPressed: (() -> Unit)? = null,
    bridge: JavascriptBridge? = null,
    showContent: Boolean = false,
    onWebViewSetup: (WebView) -> Unit = {},
    content: @Composable (BoxScope.() -> Unit) = WebViewComposables.loadingIndicator,
    cacheMode: CacheMode = CacheMode.LOAD_DEFAULT,
    webChromeClient: WebChromeClient = WebViewChromeClient(),
    webViewClient: WebViewClient = WebViewClient(),
) {
    // Stays null until onCreated fires. The back action reads it when it is invoked, so it sees
    // the current WebView.
    var webView by remember { mutableStateOf<WebView?>(null) }
    val navigator = rememberWebViewNavigator()

    val inspectionMode = LocalInspectionMode.current
    // The IME padding keeps the web content above the on-screen keyboard.
    val modifier2 = modifier
        .imePadding()

    Box(modifier = modifier2) {
        // In previews no WebView is built, and a dashed placeholder takes its place.
        if (inspectionMode) {
            dashedBox(
                "Webview content",
                Modifier.fillMaxSize(),
            )
        } else {
            Box(contentAlignment = Alignment.Center) {
                // Both client wrappers are remembered without keys, so they wrap only the first
                // clients and logger passed in. Back presses are left to the BackHandler below.
                WebViewHost(
                    state = state,
                    modifier = Modifier.fillMaxSize(),
                    captureBackPresses = false,
                    navigator = navigator,
                    webViewClient = remember { webViewClient.withLogging(logger) },
                    chromeClient = remember {
                        webChromeClient.createLoggingClient(
                            logger,
                        )
                    },
                    onCreated = { webview ->
                        webView = webview
                        with(webview.settings) {
                            javaScriptEnabled = true
                            loadWithOverviewMode = true
                            useWideViewPort = true
                            domStorageEnabled = true
                            this.cacheMode = cacheMode.getLoadFlags()
                            // Scroll bar flags and the bridge are applied after these settings.
                            // The caller's hook runs last, so it can override any of them.
                            setSupportMultipleWindows(true)
                        }
                        bridge?.let { bridge -> webview.addJavascriptInterface(bridge.bridge, bridge.name) }
                        webview.isHorizontalScrollBarEnabled = horizontalScrollBar
                        webview.isVerticalScrollBarEnabled = verticalScrollBar
                        onWebViewSetup(webview)
                    },
                )
                // The overlay is drawn over the WebView while showContent is true and fades out
                // when it becomes false. By default it is a loading indicator.
                AnimatedVisibility(
                    visible = showContent,
                    exit = fadeOut(),
                ) {
                    Box { content() }
                }
            }
        }

        // Back is intercepted only when there is page history to go back through or a callback to
        // handle it. Otherwise the system handles it.
        val canGoBack = navigator.canGoBack || onBackPressed != null
        val onBackPressedAction: () -> Unit = remember(navigator, onBackPressed) {
            {
                // With page history the WebView goes back one page. Without history onBackPressed
                // is called, and if it is null nothing happens.
                if (navigator.canGoBack) {
                    webView?.goBack()
                } else {
                    onBackPressed?.invoke()
                }
            }
        }

        BackHandler(enabled = canGoBack, onBack = onBackPressedAction)

        // Declared last in the outer Box, so the button is drawn above both the web content and
        // the overlay.
        if (showClose) {
            IconButton(
                onClick = onClosePressed,
                content = WebViewComposables.closeButton,
            )
        }
    }
}
