package logging

import android.util.Log

/**
 * App-wide static logger writing to logcat under one tag.
 */
object Logger {
    val instance: Logger get() = this

    private const val TAG = "Vellenex"

    fun log(priority: Int, throwable: Throwable?, message: String) {
        Log.println(priority, TAG, if (throwable != null) "$message\n${Log.getStackTraceString(throwable)}" else message)
    }

    fun log(message: String, vararg args: Any?) = log(Log.DEBUG, null, if (args.isEmpty()) message else message.format(*args))

    fun log(throwable: Throwable) = log(Log.ERROR, throwable, throwable.message.orEmpty())

    fun debugLog(message: String) = log(Log.DEBUG, null, message)

    fun d(throwable: Throwable) = log(Log.DEBUG, throwable, throwable.message.orEmpty())

    fun info(message: String, throwable: Throwable? = null) = log(Log.INFO, throwable, message)

    fun error(message: String, throwable: Throwable? = null) = log(Log.ERROR, throwable, message)

    fun e(throwable: Throwable, message: String) = log(Log.ERROR, throwable, message)

    fun logError(throwable: Throwable) = log(Log.ERROR, throwable, throwable.message.orEmpty())

    fun logException(throwable: Throwable) = logError(throwable)

    fun logThrowable(name: String, throwable: Throwable) = log(Log.ERROR, throwable, name)

    fun logEvent(name: String) = log(Log.INFO, null, name)

    fun debug(message: String) = log(Log.DEBUG, null, message)

    fun warn(message: String) = log(Log.WARN, null, message)

    fun warn(throwable: Throwable) = log(Log.WARN, throwable, throwable.message.orEmpty())

    fun logWarning(message: String) = warn(message)
}
