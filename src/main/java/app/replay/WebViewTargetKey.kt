package app.replay

/**
 * WebView target state key.
 * Uses format: "{descriptorPath}|webview|{eventWebViewTargetPath}"
 */
internal class WebViewTargetKey(
    descriptor: ViewPathInfo,
    eventWebViewTargetPath: String,
) : KeyProvider {

    init {
        descriptor.identifier
    }

    /**
     * Example: path "a/b" and target "c" give "a/b|webview|c".
     */
    override val key: String = descriptor.path + "|webview|" + eventWebViewTargetPath
}
