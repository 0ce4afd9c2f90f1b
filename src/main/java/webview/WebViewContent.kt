package webview

/**
 * This class represents the content to be loaded by the webview.
 */
public sealed class WebViewContent {
    /**
     * Gives the URL for Url and the possibly null base URL for Data, never the HTML.
     */
    public val content: String?
        get() = when (this) {
            is Url -> url
            is Data -> baseUrl
        }

    /**
     * Content loaded from a URL.
     *
     * @param url The URL to load
     * @param additionalHttpHeaders Extra headers to send with the URL request
     */
    public data class Url(
        val url: String,
        val additionalHttpHeaders: Map<String, String> = emptyMap(),
    ) : WebViewContent()

    /**
     * Content loaded from a String
     *
     * @param data raw string to parse as an HTML page
     * @param baseUrl the URL to use as the page's base URL.
     */
    public data class Data(
        val data: String,
        val baseUrl: String?,
    ) : WebViewContent()
}

/**
 * A Url keeps its headers. Data becomes a header-less Url, dropping its HTML and base URL.
 */
public fun WebViewContent.withUrl(url: String): WebViewContent.Url = when (this) {
    is WebViewContent.Url -> copy(url = url)
    else -> WebViewContent.Url(url)
}
