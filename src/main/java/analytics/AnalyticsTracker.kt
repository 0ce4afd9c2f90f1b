/*
 * Passes the app's tracking calls to AnalyticsSdk. A screen becomes a page hit that carries its
 * arguments as custom variables. A consent change opts the SDK in or out, and web views go to
 * WebViewTrackerHelper. Building the tracker records one screen right away, and events are
 * dropped.
 */
package analytics

import analyticssdk.AnalyticsSdk
import analyticsvars.CustomVar
import analyticswebview.WebViewTrackerHelper
import android.content.Context
import android.webkit.WebView
import app.wallet3.ConsentedUser

internal class AnalyticsTracker(
    appContext: Context,
) : SdkTracker {
    private val context = appContext

    init {
        trackScreen("App Initialisation")
    }

    override fun trackEvent(eventName: String, args: Map<String, String>) {
        // Events are not tracked.
    }

    override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
        if (consent) {
            AnalyticsSdk.optIn(context)
        } else {
            AnalyticsSdk.optOut(context)
        }
    }

    override fun trackScreen(pageName: String, args: Map<String, String>) {
        val temp = mutableListOf<CustomVar>()
        val entries = args.entries
        // Each entry's position in the map's iteration order is the first CustomVar argument, so
        // {a=1, b=2} gives CustomVar(0, a, 1) and then CustomVar(1, b, 2).
        entries.forEachIndexed { index, entry ->
            temp.add(CustomVar(index, entry.key, entry.value))
        }
        AnalyticsSdk.trackPage(pageName, *temp.toTypedArray())
    }

    override fun attachWebView(webView: WebView) {
        WebViewTrackerHelper.attach(webView)
    }

    override fun detachWebView(webView: WebView) {
        WebViewTrackerHelper.detach(webView)
    }
}
