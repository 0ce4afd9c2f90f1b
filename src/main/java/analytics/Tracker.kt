package analytics

import android.webkit.WebView

interface Tracker {
    /**
     * Overrides inherit these empty-map defaults, so callers may omit args.
     */
    fun trackScreen(pageName: String, args: Map<String, String> = emptyMap())

    /** A screen's view, under the name that the messaging view models call. */
    fun track(pageName: String) = trackScreen(pageName)

    /** A screen's view, named after its activity. */
    fun track(screen: android.app.Activity) = trackScreen(screen.javaClass.simpleName)

    fun trackEvent(eventName: String, args: Map<String, String> = emptyMap())

    fun attachWebView(webView: WebView)

    fun detachWebView(webView: WebView)

    companion object
}
