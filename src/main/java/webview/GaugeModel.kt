package webview

import android.graphics.Bitmap
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * State of a web view, written by its StatefulWebViewClient and StatefulWebChromeClient: the content
 * (the URL it is on, or the HTML it shows), the loading state, the page title and icon, and the errors
 * of the current load.
 */
@Stable
class GaugeModel(content: WebViewContent) {
    var content: WebViewContent by mutableStateOf(content)
    var webViewState: WebViewState by mutableStateOf(WebViewState.Idle)
    var title: String? by mutableStateOf(null)
    var favicon: Bitmap? by mutableStateOf(null)
    val errors: SnapshotStateList<WebViewError> = mutableStateListOf()
}
