/*
 * Takes System.identityHashCode of the WebView, widened to Long, so the id follows object
 * identity.
 */
package app.replay

import android.webkit.WebView

internal class WebViewIdProvider(
    private val instantiable: SystemInstantiable = SystemInstantiable()
) : WebViewIdentifier {

    override fun getWebViewId(webView: WebView): Long {
        return System.identityHashCode(webView).toLong()
    }
}
