/*
 * Exposes PIN set and view results from WebView JavaScript to Kotlin. Each snake_case method is
 * callable from the page and invokes the matching constructor lambda.
 */
package activation.ui

import android.webkit.JavascriptInterface

class PinCallbacks(
    private val viewPinSuccess: () -> Unit,
    private val viewPinError: () -> Unit,
    private val setPinSuccess: () -> Unit,
    private val setPinError: () -> Unit
) {
    companion object

    /**
     * WebView calls these methods on a background thread, so the lambdas run off the main thread.
     */
    @JavascriptInterface
    fun set_pin_error() {
        setPinError()
    }

    @JavascriptInterface
    fun set_pin_success() {
        setPinSuccess()
    }

    @JavascriptInterface
    fun view_pin_error() {
        viewPinError()
    }

    @JavascriptInterface
    fun view_pin_success() {
        viewPinSuccess()
    }
}
