/*
 * Turns a LogType into a Logger that decides which calls reach android.util.Log, with every Logger
 * writing through the one AndroidLogWriter held in the companion. A higher level only adds output:
 * PUBLIC writes info alone, INFO also writes verbose, and VERBOSE writes every call including the
 * throwable variants. Suppressed calls return 0 without touching Log, while written calls return
 * the Int that Log gives back.
 */
package app.logging2

import android.util.Log

class LogManager {
    /**
     * Only PUBLIC and INFO have their own branch in createLogger; VERBOSE, and any other constant,
     * falls to VerboseLogger.
     */
    enum class LogType {
        PUBLIC,
        INFO,
        VERBOSE
    }

    internal interface Logger {
        fun verbose(tag: String, msg: String): Int
        fun debug(tag: String, msg: String): Int
        fun info(tag: String, msg: String): Int
        fun warn(tag: String, msg: String): Int
        fun error(tag: String, msg: String): Int

        @Suppress("MaximumLineLength") fun debugWithThrowable(
            tag: String,
            msg: String,
            error: Throwable
        ): Int

        @Suppress("MaximumLineLength") fun errorWithThrowable(
            tag: String,
            msg: String,
            error: Throwable
        ): Int

        @Suppress("MaximumLineLength") fun warnWithThrowable(
            tag: String,
            msg: String,
            error: Throwable
        ): Int
    }

    /**
     * Builds a new Logger on each call rather than caching one; the caller keeps it, as
     * TaggedLogger does with its active logger.
     */
    internal fun createLogger(logType: LogType): Logger {
        val logger = when (logType) {
            LogType.PUBLIC -> PublicLogger()
            LogType.INFO -> InfoLogger()
            else -> VerboseLogger()
        }
        return logger
    }

    /**
     * Lowest level: only info writes; every other method, the throwable variants included, drops
     * the message and returns 0.
     */
    internal class PublicLogger : Logger {
        override fun verbose(tag: String, msg: String) = 0
        override fun debug(tag: String, msg: String) = 0
        override fun info(tag: String, msg: String) = writer.info(tag, msg)
        override fun warn(tag: String, msg: String) = 0
        override fun error(tag: String, msg: String) = 0

        override fun debugWithThrowable(tag: String, msg: String, error: Throwable) = 0

        override fun errorWithThrowable(tag: String, msg: String, error: Throwable) = 0

        override fun warnWithThrowable(tag: String, msg: String, error: Throwable) = 0
    }

    internal class InfoLogger : Logger {
        /**
         * Verbose messages are written at Log.i priority here, since AndroidLogWriter has no
         * verbose method; debug, warn and error are still dropped.
         */
        override fun verbose(tag: String, msg: String) = writer.info(tag, msg)
        override fun debug(tag: String, msg: String) = 0
        override fun info(tag: String, msg: String) = writer.info(tag, msg)
        override fun warn(tag: String, msg: String) = 0
        override fun error(tag: String, msg: String) = 0

        override fun debugWithThrowable(tag: String, msg: String, error: Throwable) = 0

        override fun errorWithThrowable(tag: String, msg: String, error: Throwable) = 0

        override fun warnWithThrowable(tag: String, msg: String, error: Throwable) = 0
    }

    /**
     * Forwards every call; verbose, as in InfoLogger, lands on Log.i.
     */
    internal class VerboseLogger : Logger {
        override fun verbose(tag: String, msg: String) = writer.info(tag, msg)
        override fun debug(tag: String, msg: String) = writer.debug(tag, msg)
        override fun info(tag: String, msg: String) = writer.info(tag, msg)
        override fun warn(tag: String, msg: String) = writer.warn(tag, msg)
        override fun error(tag: String, msg: String) = writer.error(tag, msg)

        override fun debugWithThrowable(tag: String, msg: String, error: Throwable) =
            writer.debugWithThrowable(tag, msg, error)

        override fun errorWithThrowable(tag: String, msg: String, error: Throwable) =
            writer.errorWithThrowable(tag, msg, error)

        override fun warnWithThrowable(tag: String, msg: String, error: Throwable) =
            writer.warnWithThrowable(tag, msg, error)
    }

    /**
     * One writer instance shared by all three Logger classes, which refer to it unqualified as
     * writer.
     */
    internal companion object Factory {
        val writer: AndroidLogWriter = AndroidLogWriter()
    }

    /**
     * Thin pass-through to android.util.Log; each method returns the Int from the matching Log
     * call.
     */
    internal class AndroidLogWriter {
        fun debug(tag: String, msg: String) = Log.d(tag, msg)
        fun info(tag: String, msg: String) = Log.i(tag, msg)
        fun warn(tag: String, msg: String) = Log.w(tag, msg)
        fun error(tag: String, msg: String) = Log.e(tag, msg)
        fun debugWithThrowable(tag: String, msg: String, error: Throwable) =
            Log.d(tag, msg, error)

        fun errorWithThrowable(tag: String, msg: String, error: Throwable) =
            Log.e(tag, msg, error)

        fun warnWithThrowable(tag: String, msg: String, error: Throwable) =
            Log.w(tag, msg, error)
    }
}
