package webview

/**
 * Bridge between javascript and native. It allows to invoke annotated public methods from a provided
 * [bridge] accessible via [name] from the javascript.
 *
 * @param name The name accessible from javascript e.g. 'nativeBridge' to call `nativeBridge.method(arguments)`
 * @param bridge the instance owning the methods called from the javascript
 */
public data class WebViewJavascriptInterface(val name: String, val bridge: Any)
