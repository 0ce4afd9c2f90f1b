/*
 * Wraps an existing WebChromeClient so that file inputs on a web page open a native picker, while
 * every other callback goes straight to the wrapped client. The factory extension builds the
 * wrapper around its receiver. The wrapper keeps at most one pending upload callback, hands it the
 * picked Uri or an empty array when the picker reports, and then clears it. onShowFileChooser must
 * run before a picker result arrives, because a result that finds no stored callback is dropped.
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
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AppCompatActivity
import app.common.FilePickerController
import app.common.MimeType

/**
 * Decorates a [WebChromeClient] to support selecting files from local storage to be uploaded.
 */
internal fun WebChromeClient.createFileChooserClient(
    appCompatActivity: AppCompatActivity
): WebChromeClient = FileChooserWebChromeClient(appCompatActivity, this)

/**
 * Holds the single pending upload callback between onShowFileChooser and the picker's result.
 * Apart from onShowFileChooser, each override returns whatever the wrapped client returns. The
 * wrapped client's own onShowFileChooser is never called.
 */
private class FileChooserWebChromeClient(
    activity: ComponentActivity,
    private val wrappedClient: WebChromeClient
) : WebChromeClient() {
    // Null when no upload is waiting. It is set only by onShowFileChooser and reset to null after
    // each picker result, so this code answers a given callback at most once.
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    // The listener is attached once, at construction, so results from every later pickFile call go
    // through the same two handlers below.
    private val fileChooser: FilePickerController =
        FilePickerController(activity, null).also {
            it.setListener(object : FilePickerController.ResultListener {
                // A successful pick reaches the page as a one-element array holding that Uri. This
                // listener never reports more than one file.
                override fun onUriReady(uri: Uri) {
                    filePathCallback?.onReceiveValue(arrayOf(uri))
                    filePathCallback = null
                }

                // Failure, including a null exception, reaches the page as an empty array, meaning
                // no file. Clearing the callback afterwards stops a late result from answering it
                // a second time.
                override fun onError(exception: Exception?) {
                    filePathCallback?.onReceiveValue(emptyArray())
                    filePathCallback = null
                }
            })
        }

    // Returns true even when filePathCallback is null. This tells WebView the request was taken
    // and will be answered later through the picker listener.
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // close any pending file chooser requests
        this.filePathCallback?.onReceiveValue(emptyArray())
        // The new callback is stored before pickFile runs, so a result fired by this launch
        // reaches this request and not the one answered just above.
        this.filePathCallback = filePathCallback

        // acceptTypes holds the page's requested types. MimeType.fromMimeTypes alone decides how
        // an empty or unknown entry maps to picker types.
        fileChooser.pickFile(fileTypes = MimeType.fromMimeTypes(fileChooserParams.acceptTypes))

        return true
    }

    // This override and every one after it forward unchanged, so all behaviour other than file
    // choosing stays that of the decorated client.
    override fun getDefaultVideoPoster(): Bitmap? =
        wrappedClient.defaultVideoPoster

    override fun getVideoLoadingProgressView(): View? =
        wrappedClient.videoLoadingProgressView

    override fun getVisitedHistory(callback: ValueCallback<Array<String>>?) =
        wrappedClient.getVisitedHistory(callback)

    override fun onCloseWindow(window: WebView?) =
        wrappedClient.onCloseWindow(window)

    // The deprecated overload is forwarded as well, so a wrapped client that still overrides it
    // keeps receiving these calls.
    @Deprecated("Deprecated in Java")
    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) =
        wrappedClient.onConsoleMessage(message, lineNumber, sourceID)

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean = wrappedClient.onCreateWindow(view, isDialog, isUserGesture, resultMsg)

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
    )

    override fun onGeolocationPermissionsHidePrompt() =
        wrappedClient.onGeolocationPermissionsHidePrompt()

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) = wrappedClient.onGeolocationPermissionsShowPrompt(origin, callback)

    override fun onHideCustomView() = wrappedClient.onHideCustomView()

    override fun onJsAlert(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean = wrappedClient.onJsAlert(view, url, message, result)

    override fun onJsBeforeUnload(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean = wrappedClient.onJsBeforeUnload(view, url, message, result)

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?
    ): Boolean = wrappedClient.onJsConfirm(view, url, message, result)

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean = wrappedClient.onJsPrompt(view, url, message, defaultValue, result)

    @Deprecated("Deprecated in Java")
    override fun onJsTimeout(): Boolean = wrappedClient.onJsTimeout()

    override fun onPermissionRequest(request: PermissionRequest?) =
        wrappedClient.onPermissionRequest(request)

    override fun onPermissionRequestCanceled(request: PermissionRequest?) =
        wrappedClient.onPermissionRequestCanceled(request)

    override fun onProgressChanged(view: WebView?, newProgress: Int) =
        wrappedClient.onProgressChanged(view, newProgress)

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) =
        wrappedClient.onReceivedIcon(view, icon)

    override fun onReceivedTitle(view: WebView?, title: String?) =
        wrappedClient.onReceivedTitle(view, title)

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) =
        wrappedClient.onReceivedTouchIconUrl(view, url, precomposed)

    override fun onRequestFocus(view: WebView?) =
        wrappedClient.onRequestFocus(view)

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) =
        wrappedClient.onShowCustomView(view, callback)

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean =
        wrappedClient.onConsoleMessage(consoleMessage)

    @Deprecated("Deprecated in Java")
    override fun onShowCustomView(
        view: View?,
        requestedOrientation: Int,
        callback: CustomViewCallback?
    ) = wrappedClient.onShowCustomView(view, requestedOrientation, callback)
}
