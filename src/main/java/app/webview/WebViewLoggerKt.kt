/*
 * Wraps an existing WebViewClient in a local subclass that relays WebView callbacks to it and
 * writes a debug line to the given TaggedLogger after each relayed call. Every override in the
 * wrapper first calls the same method on the wrapped client with unchanged arguments, then logs,
 * then returns the wrapped client's result untouched, so what the WebView sees is what the wrapped
 * client decided. Three small private helpers format requests, responses and errors into short
 * strings used by several log lines. The wrapper holds no state beyond the logger and the wrapped
 * client.
 */
package app.webview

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

import app.logging.TaggedLogger

/**
 * Wraps this client so that every callback is forwarded to it first and then logged.
 */
fun WebViewClient.withLogging(logger: TaggedLogger): WebViewClient {
    // Declared locally so the wrapper type stays private to this function; callers only ever see
    // it as a plain WebViewClient.
    class LoggingWebViewClient(
        private val logger: TaggedLogger,
        private val wrapped: WebViewClient
    ) : WebViewClient() {
        override fun doUpdateVisitedHistory(
            view: WebView?,
            url: String?,
            isReload: Boolean
        ) {
            // Forwarding happens before logging in each override, so if the wrapped client throws,
            // the exception propagates and no log line is written for that callback.
            wrapped.doUpdateVisitedHistory(view, url, isReload)
            logger.debug("")
        }

        override fun onFormResubmission(
            view: WebView?,
            dontResend: Message?,
            resend: Message?
        ) {
            wrapped.onFormResubmission(view, dontResend, resend)
            logger.debug("onFormResubmission")
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            wrapped.onLoadResource(view, url)
            logger.debug("onLoadResource $url")
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            wrapped.onPageCommitVisible(view, url)
            logger.debug("onPageCommitVisible $url")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            wrapped.onPageFinished(view, url)
            logger.debug("onPageFinished $url")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            wrapped.onPageStarted(view, url, favicon)
            logger.debug("onPageStarted $url")
        }

        override fun onReceivedClientCertRequest(
            view: WebView?,
            request: ClientCertRequest?
        ) {
            wrapped.onReceivedClientCertRequest(view, request)
            logger.debug("onReceivedClientCertRequest")
        }

        /**
         * Yields the numeric code and the description separated by a space, for example a code of
         * -2 with description "net::ERR_NAME_NOT_RESOLVED" gives "-2 net::ERR_NAME_NOT_RESOLVED".
         */
        private fun describeError(error: WebResourceError): String {
            return "${error.errorCode} ${error.description}"
        }

        /**
         * Joins the HTTP method and the URL with " : ", so a GET request gives "GET : " followed
         * by the full URL.
         */
        private fun describeRequest(request: WebResourceRequest): String {
            return "${request.method} : ${request.url}"
        }

        /**
         * Yields status code then reason phrase, for example 404 with "Not Found" gives "404 Not
         * Found".
         */
        private fun describeResponse(response: WebResourceResponse): String {
            return "${response.statusCode} ${response.reasonPhrase}"
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            // The request and error parameters are non-null here, so both helpers can read their
            // properties directly.
            wrapped.onReceivedError(view, request, error)
            logger.debug("onReceivedError ${describeRequest(request)} ${describeError(error)}")
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?,
            handler: HttpAuthHandler?,
            host: String?,
            realm: String?
        ) {
            // The handler is passed through as is; proceeding or cancelling the authentication is
            // left entirely to the wrapped client.
            wrapped.onReceivedHttpAuthRequest(view, handler, host, realm)
            logger.debug("onReceivedHttpAuthRequest $host $realm")
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            wrapped.onReceivedHttpError(view, request, errorResponse)
            logger.debug("onReceivedHttpError ${describeRequest(request)} ${describeResponse(errorResponse)}")
        }

        override fun onReceivedLoginRequest(
            view: WebView?,
            realm: String?,
            account: String?,
            args: String?
        ) {
            wrapped.onReceivedLoginRequest(view, realm, account, args)
            logger.debug("onReceivedLoginRequest $realm $account $args")
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError
        ) {
            // The wrapper never calls proceed or cancel on the handler itself, so the outcome of
            // the SSL error depends only on the wrapped client; the SslError is logged through its
            // toString.
            wrapped.onReceivedSslError(view, handler, error)
            logger.debug("onReceivedSslError $error")
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun onRenderProcessGone(
            view: WebView?,
            detail: RenderProcessGoneDetail?
        ): Boolean {
            // The Boolean from the wrapped client is captured so it can be logged and then
            // returned unchanged; the annotation records that this path needs API 26.
            val result = wrapped.onRenderProcessGone(view, detail)
            logger.debug("onRenderProcessGone $result")
            return result
        }

        @RequiresApi(Build.VERSION_CODES.O_MR1)
        override fun onSafeBrowsingHit(
            view: WebView?,
            request: WebResourceRequest,
            threatType: Int,
            callback: SafeBrowsingResponse?
        ) {
            // The SafeBrowsingResponse callback is not touched here; any choice about showing an
            // interstitial or proceeding is made by the wrapped client.
            wrapped.onSafeBrowsingHit(view, request, threatType, callback)
            logger.debug("onSafeBrowsingHit ${describeRequest(request)} $threatType")
        }

        override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
            wrapped.onScaleChanged(view, oldScale, newScale)
            logger.debug("onScaleChanged $oldScale $newScale")
        }

        @Deprecated("Deprecated in Java")
        override fun onTooManyRedirects(
            view: WebView?,
            cancelMsg: Message?,
            continueMsg: Message?
        ) {
            wrapped.onTooManyRedirects(view, cancelMsg, continueMsg)
            logger.debug("onTooManyRedirects")
        }

        override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
            wrapped.onUnhandledKeyEvent(view, event)
            logger.debug("onUnhandledKeyEvent $event")
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest
        ): WebResourceResponse? {
            // A null result is logged through the string template as "null", giving a line like
            // "shouldInterceptRequest GET : <url> -> null", and is still returned as null so the
            // WebView loads the resource itself.
            val result = wrapped.shouldInterceptRequest(view, request)
            logger.debug(
                "shouldInterceptRequest ${describeRequest(request)} -> ${
                    result?.let {
                        describeResponse(
                            it
                        )
                    }
                }"
            )
            return result
        }

        override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
            // Whether the key event is consumed is decided only by the wrapped client; the wrapper
            // just records and returns that Boolean.
            val result = wrapped.shouldOverrideKeyEvent(view, event)
            logger.debug("shouldOverrideKeyEvent $event $result")
            return result
        }

        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest
        ): Boolean {
            // The returned Boolean passes straight through, so the wrapper does not change whether
            // the WebView loads the URL.
            val result = wrapped.shouldOverrideUrlLoading(view, request)
            logger.debug("shouldOverrideUrlLoading ${describeRequest(request)} $result")
            return result
        }

        @Deprecated("Deprecated in Java")
        @Suppress("OverridingDeprecatedMember")
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            // The older integer-code form of the error callback is relayed to the same overload on
            // the wrapped client, so a client that still overrides only this form keeps receiving
            // it.
            wrapped.onReceivedError(view, errorCode, description, failingUrl)
            logger.debug("onReceivedError $errorCode $description $failingUrl")
        }

        @Deprecated("Deprecated in Java")
        @Suppress("OverridingDeprecatedMember")
        override fun shouldInterceptRequest(
            view: WebView?,
            url: String?
        ): WebResourceResponse? {
            // Same null handling as the request-based overload: a null response prints as "null"
            // and is returned unchanged.
            val result = wrapped.shouldInterceptRequest(view, url)
            logger.debug("shouldInterceptRequest $url -> ${result?.let { describeResponse(it) }}")
            return result
        }

        @Deprecated("Deprecated in Java")
        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val result = wrapped.shouldOverrideUrlLoading(view, url)
            logger.debug("shouldOverrideUrlLoading $result")
            return result
        }
    }
    // Each call builds a new wrapper around the receiver; wrapping an already wrapped client nests
    // them, and each layer then logs every relayed callback.
    return LoggingWebViewClient(logger, this)
}
