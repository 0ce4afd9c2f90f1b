package webview

/** An object that the page's scripts reach under [name]; its @JavascriptInterface methods are the callbacks. */
class JavascriptBridge(val name: String, callbacks: Any) {
    val bridge: Any = callbacks
}
