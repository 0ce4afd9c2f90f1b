package app.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import app.analytics.getWindowSize
import java.net.URLEncoder
import kotlin.text.Charsets

/**
 * Counts are ignored, so [a, a, b] and [a, b] count as having the same elements.
 */
fun <T> Collection<T>.haveSameElements(other: Collection<T>) = containsAll(other) && other.containsAll(this)

fun View.getScreenSize(): Point =
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).getWindowSize()

/**
 * Simple class name of the receiver
 */
val Any.simpleClassName
    get() = javaClass.simpleName

// Falls back to the default when the receiver is null or empty, or when the code yields null
fun <T : CharSequence?> T.ifNotEmptyElse(default: Any? = null, code: (T & Any) -> Any?) =
    (if (isNullOrEmpty()) null else code(this)) ?: default

fun Boolean?.isFalse() = isTrue().not()
/**
 * A null receiver counts as false, so isFalse() returns true for null.
 */
fun Boolean?.isTrue() = this ?: false

/** The same test, read as a property. */
@get:JvmName("isTrueValue")
val Boolean?.isTrue: Boolean get() = isTrue()

/**
 * @returns false in two cases:
 * - collection is null
 * - collection is empty
 */

fun <T> Collection<T?>?.isNonEmpty() =
    (if (this == null) null else isNotEmpty()).isTrue()

fun Activity.finishWithResult(resultCode: Int, data: Intent? = null) {
    // The result has to be set before finish() so it reaches the calling activity.
    setResult(resultCode, data)
    finish()
}

/** [openInBrowser] called with the url as argument. */
@JvmName("openUrlInBrowser")
fun openInBrowser(url: String?, context: Context) = url.openInBrowser(context)

fun String?.openInBrowser(context: Context) {
    ifNotEmptyElse {
        try {
            val url = if (it.startsWith("http://") || it.startsWith("https://")) it else "https://$it"
            val bIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(bIntent)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}

/**
 * A null receiver is encoded as an empty string.
 */
fun String?.urlEncode(encoding: String = Charsets.UTF_8.name()) = URLEncoder.encode(this ?: "", encoding)

fun <T> Collection<T>.excluding(exclude: Collection<T>) = filterNot { it in exclude }

// Clears the view's state and always returns null
fun WebView?.clearWebView(): WebView? {
    this?.apply {
        clearCache(true)
        clearHistory()
        onPause()
        removeAllViews()
    }
    return null
}
