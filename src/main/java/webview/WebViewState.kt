package webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Finished covers both success and failure, so it says nothing about errors.
 */
public sealed interface WebViewState {

    /**
     * The webview is created but has not started to load any content yet.
     */
    public object Idle : WebViewState

    /**
     * Content is loading, with the current [progress].
     */
    public data class Loading(val progress: Float) : WebViewState

    /**
     * Content has loaded, or we've failed to load the page.
     */
    public object Finished : WebViewState
}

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
