/*
 * Turns WebViewClient callbacks into changes on a shared GaugeModel and WebViewNavigator, and
 * forwards the rest to a wrapped client. Link navigation is intercepted and written to
 * state.content instead of being loaded by the WebView. doUpdateVisitedHistory keeps that field in
 * line with URLs the WebView reaches on its own. A page load moves the state from Loading(0f) at
 * onPageStarted to Idle at onPageFinished, collecting resource errors in between, and the finish
 * also refreshes the navigator's back and forward flags. Most other callbacks only delegate and
 * return the wrapped client's answer.
 */
package webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi

/**
 * Wrapper around a [WebViewClient] that modifies the [GaugeModel]'s state when
 * urls are loaded.
 *
 * @param state [GaugeModel] for tracking the [WebView]'s current state.
 * @param navigator [WebViewNavigator] for the [WebView].
 * @param wrapped [WebViewClient] that this class will wrap.
 */
class StatefulWebViewClient(
  private val state: GaugeModel,
  private val navigator: WebViewNavigator,
  private val wrapped: WebViewClient,
) : WebViewClient() {

  /**
   * The wrapped client is never consulted here. Every request is cancelled, and a null request
   * records nothing.
   */
  open override fun shouldOverrideUrlLoading(
    view: WebView?,
    request: WebResourceRequest?
  ): Boolean {
    request?.let {
      val url = request.url.toString()
      state.content = state.content.withUrl(url)
    }
    return true // The url is handled through the state, not loaded here.
  }

  open override fun onPageFinished(view: WebView?, url: String?) {
    wrapped.onPageFinished(view, url)
    // Idle makes StatefulWebChromeClient ignore any further progress updates for this page.
    state.webViewState = WebViewState.Idle
    // A null view counts as unable to go back or forward, so both flags become false.
    navigator.setCanGoBack(view?.canGoBack() == true)
    navigator.setCanGoForward(view?.canGoForward() == true)
  }

  open override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    wrapped.onPageStarted(view, url, favicon)
    // Loading(0f) turns progress tracking back on, since the chrome client skips updates while
    // Idle.
    state.webViewState = WebViewState.Loading(0f)
    // Errors, title and favicon from the previous page are cleared so they do not show against the
    // new one.
    state.errors.clear()
    state.title = null
    state.favicon = null
  }

  open override fun onReceivedError(
    view: WebView?,
    request: WebResourceRequest?,
    error: WebResourceError?
  ) {
    wrapped.onReceivedError(view, request, error)
    error?.let {
      // A null error is skipped, while the request is stored with the error even when it is null.
      state.errors += WebViewError(request, error)
    }
  }

  open override fun onReceivedHttpError(
    view: WebView?,
    request: WebResourceRequest,
    errorResponse: WebResourceResponse
  ) {
    // HTTP error responses are only forwarded and are not added to state.errors.
    wrapped.onReceivedHttpError(view, request, errorResponse)
  }

  open override fun onPageCommitVisible(view: WebView?, url: String?) {
    wrapped.onPageCommitVisible(view, url)
  }

  open override fun doUpdateVisitedHistory(
    view: WebView?,
    url: String?,
    isReload: Boolean
  ) {
    wrapped.doUpdateVisitedHistory(view, url, isReload)
    // Skips null URLs, data:text/html loads and a URL equal to the current content, so content is
    // replaced only when the WebView reached a different address. For example, visiting the URL
    // already held in content again leaves the state untouched.
    if (url != null && !url.startsWith("data:text/html") && state.content.content != url) {
      state.content = state.content.withUrl(url)
    }
  }

  open override fun onFormResubmission(
    view: WebView?,
    dontResend: Message?,
    resend: Message?
  ) {
    wrapped.onFormResubmission(view, dontResend, resend)
  }

  open override fun onLoadResource(view: WebView?, url: String?) {
    wrapped.onLoadResource(view, url)
  }

  open override fun onReceivedClientCertRequest(
    view: WebView?,
    request: ClientCertRequest?
  ) {
    wrapped.onReceivedClientCertRequest(view, request)
  }

  @Deprecated("")
  open override fun onReceivedError(
    view: WebView?,
    errorCode: Int,
    description: String?,
    failingUrl: String?
  ) {
    wrapped.onReceivedError(view, errorCode, description, failingUrl)
  }

  open override fun onReceivedHttpAuthRequest(
    view: WebView?,
    handler: HttpAuthHandler?,
    host: String?,
    realm: String?
  ) {
    wrapped.onReceivedHttpAuthRequest(view, handler, host, realm)
  }

  open override fun onReceivedLoginRequest(
    view: WebView?,
    realm: String?,
    account: String?,
    args: String?
  ) {
    wrapped.onReceivedLoginRequest(view, realm, account, args)
  }

  open override fun onReceivedSslError(
    view: WebView?,
    handler: SslErrorHandler?,
    error: SslError
  ) {
    // The SSL decision is left entirely to the wrapped client and what it does with handler.
    wrapped.onReceivedSslError(view, handler, error)
  }

  /**
   * Available from API 26, and the returned boolean tells WebView whether the app handled the lost
   * renderer, so the wrapped client's answer decides the outcome.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  open override fun onRenderProcessGone(
    view: WebView?,
    detail: RenderProcessGoneDetail?
  ): Boolean {
    return wrapped.onRenderProcessGone(view, detail)
  }

  @RequiresApi(Build.VERSION_CODES.O_MR1)
  open override fun onSafeBrowsingHit(
    view: WebView?,
    request: WebResourceRequest,
    threatType: Int,
    callback: SafeBrowsingResponse?
  ) {
    wrapped.onSafeBrowsingHit(view, request, threatType, callback)
  }

  open override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
    wrapped.onScaleChanged(view, oldScale, newScale)
  }

  @Deprecated("")
  open override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
    wrapped.onTooManyRedirects(view, cancelMsg, continueMsg)
  }

  open override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
    wrapped.onUnhandledKeyEvent(view, event)
  }

  @Deprecated("")
  open override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
    return wrapped.shouldInterceptRequest(view, url)
  }

  open override fun shouldInterceptRequest(
    view: WebView?,
    request: WebResourceRequest
  ): WebResourceResponse? {
    return wrapped.shouldInterceptRequest(view, request)
  }

  open override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
    return wrapped.shouldOverrideKeyEvent(view, event)
  }

  /**
   * Unlike the request-based overload above, this string overload defers to the wrapped client.
   */
  @Deprecated("")
  open override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    return wrapped.shouldOverrideUrlLoading(view, url)
  }
}
