/*
 * Lets page JavaScript call webviewIsLoaded, which runs the given load callback.
 */
package app.oauth

import android.webkit.JavascriptInterface

internal class WebViewLoadBridge(private val onWebViewLoaded: () -> Unit) {
    @JavascriptInterface
    fun webviewIsLoaded() {
        onWebViewLoaded.invoke()
    }

    companion object
}
