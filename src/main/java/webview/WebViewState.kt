package webview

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
