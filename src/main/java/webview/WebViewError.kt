/*
 * Pairs a failed web resource load with its request, which may be null.
 */
package webview

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.compose.runtime.Immutable

@Immutable
public data class WebViewError(
    val request: WebResourceRequest?,
    val error: WebResourceError,
)
