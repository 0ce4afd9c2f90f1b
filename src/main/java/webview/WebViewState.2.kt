package webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Composable helper that remembers a [GaugeModel] for the given url and headers,
 * recreating it when either of them changes.
 */
@Composable
fun rememberWebViewState(
    url: String,
    additionalHttpHeaders: Map<String, String> = emptyMap()
)= remember(url, additionalHttpHeaders) {
    // Keys compare by equals, so a new header map with the same entries keeps the existing model.
    GaugeModel(
        WebViewContent.Url(
            url = url,
            additionalHttpHeaders = additionalHttpHeaders
        )
    )
}
