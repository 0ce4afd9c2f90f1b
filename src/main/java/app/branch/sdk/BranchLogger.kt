/*
 * Sends SDK messages to Android's Log under one fixed tag, gated by a process-wide flag that
 * setLoggingEnabled sets. Each level method drops empty messages and also checks a suppression
 * hook. infoAlways bypasses the flag. stackTraceOf turns an exception into text that can be passed
 * to these methods.
 */
package app.branch.sdk

import android.util.Log
import app.branch.listener.BranchListener
import java.io.PrintWriter
import java.io.StringWriter

object BranchLogger {
    /**
     * Starts false, so only infoAlways reaches Log until setLoggingEnabled(true) is called.
     */
    private var loggingEnabled = false

    @JvmStatic
    fun setListener(listener: BranchListener?) {}

    @JvmStatic
    fun setLoggingEnabled(enabled: Boolean) {
        loggingEnabled = enabled
    }

    @JvmStatic
    fun verbose(message: String) {
        if(loggingEnabled && message.length > 0 && !isLoggingSuppressed()) {
            Log.v("BranchSDK", message)
        }
    }

    @JvmStatic
    fun debug(message: String?) {
        // Only debug accepts null, which is dropped the same way as an empty message.
        if(loggingEnabled && message != null && message.length > 0 && !isLoggingSuppressed()) {
            Log.d("BranchSDK", message)
        }
    }

    @JvmStatic
    fun warning(message: String) {
        if(loggingEnabled && message.length > 0 && !isLoggingSuppressed()) {
            Log.w("BranchSDK", message)
        }
    }

    @JvmStatic
    fun error(message: String) {
        if(loggingEnabled && message.length > 0 && !isLoggingSuppressed()) {
            Log.e("BranchSDK", message)
        }
    }

    @JvmStatic
    fun info(message: String) {
        if(loggingEnabled && message.length > 0 && !isLoggingSuppressed()) {
            Log.i("BranchSDK", message)
        }
    }

    // logs even when logging is disabled
    @JvmStatic
    fun infoAlways(message: String) {
        if(message.length > 0 && !isLoggingSuppressed()) {
            Log.i("BranchSDK", message)
        }
    }

    private fun isLoggingSuppressed(): Boolean = false

    @JvmStatic
    fun stackTraceOf(exception: Exception): String {
        var writer = StringWriter()
        exception.printStackTrace(PrintWriter(writer))
        return writer.toString()
    }
}
