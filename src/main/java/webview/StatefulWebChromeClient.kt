/*
 * Keeps a GaugeModel in step with a WebView's loading progress, title and favicon, and passes
 * every other chrome callback to a wrapped WebChromeClient. The progress, title and icon callbacks
 * call super and write to the state, and they never reach the wrapped client. The state is shared
 * with StatefulWebViewClient, which sets Loading(0f) when a page starts and Idle when it finishes.
 * onProgressChanged relies on that order to tell whether a load is under way. Every remaining
 * override returns the wrapped client's result unchanged, so the wrapped client decides how
 * dialogs, windows, permissions and file choosers behave.
 */
package webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

/**
 * Wrapper around a [WebChromeClient] that updates the [GaugeModel]'s progress, title
 * and icon while pages load.
 *
 * @param state [GaugeModel] for tracking the [WebView]'s current state.
 * @param wrapped [WebChromeClient] that this class will wrap.
 */
class StatefulWebChromeClient(
  private val state: GaugeModel,
  private val wrapped: WebChromeClient,
) : WebChromeClient() {

  override fun onProgressChanged(view: WebView?, newProgress: Int) {
    super.onProgressChanged(view, newProgress)
    // Progress reported after onPageFinished has set Idle is dropped, so a late callback cannot
    // put a finished page back into Loading.
    if (state.webViewState is WebViewState.Idle) return
    // WebView reports progress from 0 to 100, and dividing by 100f turns it into a fraction, so 45
    // becomes Loading(0.45f).
    state.webViewState = WebViewState.Loading(newProgress / 100f)
  }

  override fun onReceivedTitle(view: WebView?, title: String?) {
    super.onReceivedTitle(view, title)
    // A null title is stored as it is, which is the same value onPageStarted resets it to.
    state.title = title
  }

  override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
    super.onReceivedIcon(view, icon)
    state.favicon = icon
  }

  override fun getDefaultVideoPoster(): Bitmap? {
    return wrapped.defaultVideoPoster
  }

  override fun getVideoLoadingProgressView(): View? {
    return wrapped.videoLoadingProgressView
  }

  override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) {
    wrapped.getVisitedHistory(callback)
  }

  override fun onCloseWindow(window: WebView?) {
    wrapped.onCloseWindow(window)
  }

  @Deprecated("")
  override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
    wrapped.onConsoleMessage(message, lineNumber, sourceID)
  }

  /**
   * The boolean tells WebView whether the message was handled, so it comes straight from the
   * wrapped client.
   */
  override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
    return wrapped.onConsoleMessage(consoleMessage)
  }

  override fun onCreateWindow(
    view: WebView?,
    isDialog: Boolean,
    isUserGesture: Boolean,
    resultMsg: Message?
  ): Boolean {
    // Whether a new window is created depends only on the wrapped client's return value and on
    // what it does with resultMsg.
    return wrapped.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
  }

  @Deprecated("")
  override fun onExceededDatabaseQuota(
    url: String?,
    databaseIdentifier: String?,
    quota: Long,
    estimatedDatabaseSize: Long,
    totalQuota: Long,
    quotaUpdater: WebStorage.QuotaUpdater?
  ) {
    wrapped.onExceededDatabaseQuota(
      url,
      databaseIdentifier,
      quota,
      estimatedDatabaseSize,
      totalQuota,
      quotaUpdater
    )
  }

  override fun onGeolocationPermissionsHidePrompt() {
    wrapped.onGeolocationPermissionsHidePrompt()
  }

  override fun onGeolocationPermissionsShowPrompt(
    origin: String?,
    callback: GeolocationPermissions.Callback?
  ) {
    wrapped.onGeolocationPermissionsShowPrompt(origin, callback)
  }

  override fun onHideCustomView() {
    wrapped.onHideCustomView()
  }

  /**
   * For the JS dialog callbacks, returning the wrapped client's result lets that client decide
   * whether WebView falls back to its default dialog.
   */
  override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
    return wrapped.onJsAlert(view, url, message, result)
  }

  override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
    return wrapped.onJsBeforeUnload(view, url, message, result)
  }

  override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
    return wrapped.onJsConfirm(view, url, message, result)
  }

  override fun onJsPrompt(
    view: WebView?,
    url: String?,
    message: String?,
    defaultValue: String?,
    result: JsPromptResult?
  ): Boolean {
    return wrapped.onJsPrompt(view, url, message, defaultValue, result)
  }

  @Deprecated("")
  override fun onJsTimeout(): Boolean {
    return wrapped.onJsTimeout()
  }

  /**
   * Any grant or denial is made only by the wrapped client, through the request object.
   */
  override fun onPermissionRequest(request: PermissionRequest?) {
    wrapped.onPermissionRequest(request)
  }

  override fun onPermissionRequestCanceled(request: PermissionRequest?) {
    wrapped.onPermissionRequestCanceled(request)
  }

  override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
    wrapped.onReceivedTouchIconUrl(view, url, precomposed)
  }

  override fun onRequestFocus(view: WebView?) {
    wrapped.onRequestFocus(view)
  }

  override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
    wrapped.onShowCustomView(view, callback)
  }

  @Deprecated("")
  override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
    wrapped.onShowCustomView(view, requestedOrientation, callback)
  }

  override fun onShowFileChooser(
    webView: WebView?,
    filePathCallback: ValueCallback<Array<Uri>>?,
    fileChooserParams: FileChooserParams
  ): Boolean {
    // The wrapped client owns filePathCallback, and its return value tells WebView whether that
    // client will answer the callback.
    return wrapped.onShowFileChooser(webView, filePathCallback, fileChooserParams)
  }
}
