// Stand-in for the screen-analytics SDK's web-view helper (not served): it keeps the set of web
// views whose pages are tracked.
package analyticswebview

import android.webkit.WebView
import java.util.Collections
import java.util.WeakHashMap

object WebViewTrackerHelper {
    private val attached: MutableSet<WebView> = Collections.newSetFromMap(WeakHashMap())

    fun attach(webView: WebView) {
        attached.add(webView)
    }

    fun detach(webView: WebView) {
        attached.remove(webView)
    }
}
