/*
 * Wraps an existing WebChromeClient so that each callback WebView invokes is first handled by the
 * wrapped client and then recorded at info level through a TaggedLogger. Every override calls the
 * wrapped client, keeps its return value and logs inside also. The log line is therefore written
 * only after the wrapped call returns, and is skipped if that call throws. Each line names the
 * callback, and some add chosen arguments such as URLs, messages, titles or progress values;
 * views, bitmaps and result handles are never printed.
 */
package app.webview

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
import app.logging.TaggedLogger

/**
 * Decorates a [WebChromeClient] and logs all public method invocations.
 */
internal fun WebChromeClient.createLoggingClient(
    logger: TaggedLogger
): WebChromeClient = LoggingWebChromeClient(logger, this)

/**
 * Unlike the file chooser wrapper, this class forwards onShowFileChooser. The stacking order of
 * the two decorators therefore decides whether file requests ever reach this logger.
 */
private class LoggingWebChromeClient(
    private val logger: TaggedLogger,
    private val wrappedClient: WebChromeClient
) : WebChromeClient() {
    // Logging happens after the read, so the caller gets exactly the wrapped client's value, null
    // included.
    override fun getDefaultVideoPoster(): Bitmap? =
        wrappedClient.defaultVideoPoster.also {
            logger.info("getDefaultVideoPoster")
        }

    override fun getVideoLoadingProgressView(): View? =
        wrappedClient.videoLoadingProgressView.also {
            logger.info("getVideoLoadingProgressView")
        }

    // For Unit-returning callbacks, also receives Unit. The expression form only serves to order
    // the log line after the delegate call.
    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) =
        wrappedClient.getVisitedHistory(callback).also {
            logger.info("getVisitedHistory")
        }

    override fun onCloseWindow(window: WebView?) =
        wrappedClient.onCloseWindow(window).also {
            logger.info("onCloseWindow")
        }

    @Deprecated("Deprecated in Java")
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) =
        wrappedClient.onConsoleMessage(message, lineNumber, sourceID).also {
            // Arguments are interpolated directly, so a null message or source ID prints as the
            // word null.
            logger.info("onConsoleMessage $message $lineNumber $sourceID")
        }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean =
        wrappedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg).also {
            logger.info("onCreateWindow")
        }

    @Deprecated("Deprecated in Java")
    override fun onExceededDatabaseQuota(
        url: String?,
        databaseIdentifier: String?,
        quota: Long,
        estimatedDatabaseSize: Long,
        totalQuota: Long,
        quotaUpdater: WebStorage.QuotaUpdater?
    ) = wrappedClient.onExceededDatabaseQuota(
        url,
        databaseIdentifier,
        quota,
        estimatedDatabaseSize,
        totalQuota,
        quotaUpdater
    ).also {
        // The quota figures are logged as raw numbers. The QuotaUpdater is passed on but not
        // printed, so only the wrapped client decides the new quota.
        logger.info(
            "onExceededDatabaseQuota $url $databaseIdentifier $quota $estimatedDatabaseSize $totalQuota"
        )
    }

    override fun onGeolocationPermissionsHidePrompt() =
        wrappedClient.onGeolocationPermissionsHidePrompt().also {
            logger.info("onGeolocationPermissionsHidePrompt")
        }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) = wrappedClient.onGeolocationPermissionsShowPrompt(
        origin,
        callback
    ).also {
        // Only the origin is logged. Answering the permission callback is left entirely to the
        // wrapped client.
        logger.info(
            "onGeolocationPermissionsShowPrompt $origin"
        )
    }

    override fun onHideCustomView() = wrappedClient.onHideCustomView().also {
        logger.info(
            "onHideCustomView"
        )
    }

    // The Boolean returned is the wrapped client's. Adding logging therefore does not change
    // whether WebView shows its own dialog.
    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean = wrappedClient.onJsAlert(
        view,
        url,
        message,
        result
    ).also {
        logger.info(
            "onJsAlert $url $message"
        )
    }

    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean = wrappedClient.onJsBeforeUnload(
        view,
        url,
        message,
        result
    ).also {
        logger.info(
            "onJsBeforeUnload $url $message"
        )
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean = wrappedClient.onJsConfirm(
        view,
        url,
        message,
        result
    ).also {
        logger.info(
            "onJsConfirm $url $message"
        )
    }

    // defaultValue is logged together with url and message. The JsPromptResult is not printed, so
    // the text the user enters is never logged here.
    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean = wrappedClient.onJsPrompt(
        view,
        url,
        message,
        defaultValue,
        result
    ).also {
        logger.info(
            "onJsPrompt $url $message $defaultValue"
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onJsTimeout(): Boolean = wrappedClient.onJsTimeout().also {
        logger.info(
            "onJsTimeout"
        )
    }

    // request is declared non-null and its resources are read without a null check. joinToString
    // joins the requested resource strings with a comma and a space, so two resources appear on
    // one line.
    override fun onPermissionRequest(
        request: PermissionRequest
    ) = wrappedClient.onPermissionRequest(request).also {
        logger.info(
            "onPermissionRequest ${request.resources.joinToString()}"
        )
    }

    // The cancel path logs the same resource list, so a request and its cancellation can be
    // matched in the log.
    override fun onPermissionRequestCanceled(request: PermissionRequest) =
        wrappedClient.onPermissionRequestCanceled(request).also {
            logger.info(
                "onPermissionRequestCanceled ${request.resources.joinToString()}"
            )
        }

    // A line is written on every call, so one page load gives one log line per progress value that
    // WebView reports.
    override fun onProgressChanged(view: WebView?, newProgress: Int) =
        wrappedClient.onProgressChanged(view, newProgress).also {
            logger.info(
                "onProgressChanged $newProgress"
            )
        }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) =
        wrappedClient.onReceivedIcon(view, icon).also {
            logger.info(
                "onReceivedIcon"
            )
        }

    // A null title prints as the word null.
    override fun onReceivedTitle(view: WebView?, title: String?) =
        wrappedClient.onReceivedTitle(view, title).also {
            logger.info(
                "onReceivedTitle $title"
            )
        }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) =
        wrappedClient.onReceivedTouchIconUrl(view, url, precomposed).also {
            logger.info(
                "onReceivedTouchIconUrl $url $precomposed"
            )
        }

    override fun onRequestFocus(view: WebView?) =
        wrappedClient.onRequestFocus(view).also {
            logger.info(
                "onRequestFocus"
            )
        }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) =
        wrappedClient.onShowCustomView(view, callback).also {
            logger.info(
                "onShowCustomView"
            )
        }

    // The wrapped client's Boolean is returned unchanged, so it alone decides whether WebView
    // waits for filePathCallback to be answered.
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean = wrappedClient.onShowFileChooser(
        webView,
        filePathCallback,
        fileChooserParams
    ).also {
        logger.info(
            "onShowFileChooser"
        )
    }

    // Safe calls turn each field into null when consoleMessage is null, so the line is still
    // logged, as onConsoleMessage null null null null.
    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean =
        wrappedClient.onConsoleMessage(consoleMessage).also {
            logger.info(
                "onConsoleMessage " +
                        "${consoleMessage?.message()} " +
                        "${consoleMessage?.messageLevel()} " +
                        "${consoleMessage?.lineNumber()} " +
                        "${consoleMessage?.sourceId()}"
            )
        }

    // This deprecated overload logs the same text as the two-argument onShowCustomView, so the two
    // calls cannot be told apart in the log.
    @Deprecated("Deprecated in Java")
    override fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: CustomViewCallback?
    ) = wrappedClient.onShowCustomView(
        view,
        requestedOrientation,
        callback
    ).also {
        logger.info(
            "onShowCustomView"
        )
    }
}
