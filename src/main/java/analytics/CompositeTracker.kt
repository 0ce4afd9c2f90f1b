/*
 * Sends every SdkTracker call to each wrapped tracker in list order, with the same arguments, so
 * one instance can stand in for several backends. With an empty list every call does nothing, and
 * an exception from one tracker stops the trackers after it for that call.
 */
package analytics

import android.webkit.WebView
import app.wallet3.ConsentedUser

internal class CompositeTracker(
    private val trackers: List<SdkTracker>,
) : SdkTracker {
    override fun trackEvent(eventName: String, args: Map<String, String>) {
        trackers.forEach {
            it.trackEvent(eventName, args)
        }
    }

    override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
        trackers.forEach {
            it.updateConsent(user, consent)
        }
    }

    override fun trackScreen(pageName: String, args: Map<String, String>) {
        trackers.forEach {
            it.trackScreen(pageName, args)
        }
    }

    override fun attachWebView(webView: WebView) {
        trackers.forEach {
            it.attachWebView(webView)
        }
    }

    override fun detachWebView(webView: WebView) {
        trackers.forEach {
            it.detachWebView(webView)
        }
    }
}
