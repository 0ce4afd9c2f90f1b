/*
 * Writes every message to the Android log under one fixed tag through a single three-argument log
 * function; the other companion functions are shorthands that pick a priority and pass a throwable
 * or none. Calls go straight to the companion, which holds no state and filters no levels.
 */
package app.logging

import android.util.Log

/**
 * App-wide static logger: writes to the Android log under one tag.
 */
class Logger private constructor() {

    companion object {
        private const val TAG = "Vellenex"

        /** The logger itself, for callers that reach it through an instance. */
        val instance: Companion get() = this

        /**
         * Another name for the companion, like instance.
         */
        val logger: Companion get() = this

        /**
         * With a throwable, its stack trace follows the message after a newline, so both land in
         * the same log entry.
         */
        fun log(priority: Int, throwable: Throwable?, message: String) {
            if (throwable == null) Log.println(priority, TAG, message)
            else Log.println(priority, TAG, message + '\n' + Log.getStackTraceString(throwable))
        }

        /** Formats [message] with [args] as String.format does. */
        fun log(message: String, vararg args: Any?) = log(Log.DEBUG, null, if (args.isEmpty()) message else message.format(*args))

        fun debug(message: String) = log(Log.DEBUG, null, message)

        fun debugLog(message: String) = log(Log.DEBUG, null, message)

        /**
         * Uses the throwable's message, or an empty string when it has none; the same holds for
         * the other throwable-only overloads.
         */
        fun d(throwable: Throwable) = log(Log.DEBUG, throwable, throwable.message.orEmpty())

        fun info(message: String, throwable: Throwable? = null) = log(Log.INFO, throwable, message)

        fun logEvent(name: String) = log(Log.INFO, null, name)

        fun trackEvent(name: String) = log(Log.INFO, null, name)

        fun warn(message: String) = log(Log.WARN, null, message)

        fun warn(throwable: Throwable) = log(Log.WARN, throwable, throwable.message.orEmpty())

        fun logWarning(message: String) = log(Log.WARN, null, message)

        fun error(message: String, throwable: Throwable? = null) = log(Log.ERROR, throwable, message)

        fun e(throwable: Throwable, message: String) = log(Log.ERROR, throwable, message)

        fun report(throwable: Throwable, message: String) = log(Log.ERROR, throwable, message)

        fun logError(throwable: Throwable) = log(Log.ERROR, throwable, throwable.message.orEmpty())

        fun logError(throwable: Throwable, message: String) = log(Log.ERROR, throwable, message)

        fun logException(throwable: Throwable) = log(Log.ERROR, throwable, throwable.message.orEmpty())

        fun log(throwable: Throwable) = log(Log.ERROR, throwable, throwable.message.orEmpty())

        /**
         * Logs at WARN, not ERROR, with the message argument first.
         */
        fun logThrowable(message: String, throwable: Throwable) = log(Log.WARN, throwable, message)
    }
}
