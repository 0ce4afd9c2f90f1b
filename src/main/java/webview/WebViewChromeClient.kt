/*
 * Turns a user-initiated request for a new window into an ACTION_VIEW intent for the tapped link,
 * without creating any WebView window.
 */
package webview

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

public class WebViewChromeClient : WebChromeClient() {
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?,
    ): Boolean {
        val url = view.hitTestResult.extra
        if (isUserGesture && url != null) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (intent.resolveActivity(view.context.packageManager) != null) {
                view.context.startActivity(intent)
            }
        }
        // Returning false tells WebView that no window was created, so resultMsg is never sent.
        return false
    }
}
