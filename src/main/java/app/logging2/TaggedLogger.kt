/*
 * Front for the library's logging: a single process-wide active Logger lives in the companion, and
 * setLogLevel swaps it for one built by LogManager. Instances only add a tag, and every method,
 * static or not, hands its message to whichever Logger is active at call time, so a level change
 * affects existing instances at once. Each method returns null when its message, or its throwable
 * where one is taken, is null, and otherwise the Int from the Logger.
 */
package app.logging2

import app.logging2.LogManager.LogType
import app.logging2.LogManager.LogType.PUBLIC
import app.logging2.LogManager.LogType.VERBOSE
import app.logging2.LogManager.Logger
import java.util.Locale
import sdk.Address2

public class TaggedLogger(tag: String? = null) {
    /**
     * With tag "Net" this is "CSLIB|Net"; with no tag it is the bare "CSLIB".
     */
    private val loggerTag: String = if (tag == null) libraryTag else prefixedTag(tag)

    public companion object TaggedLoggerCompanion {
        private val defaultLogger = LogManager()
        private val publicLogger = defaultLogger.createLogger(PUBLIC)
        // Starts as the PUBLIC logger, so until setLogLevel runs only info calls reach Log.
        private var activeLogger: Logger = publicLogger

        private val libraryTag = "CSLIB"
        private fun prefixedTag(tag: String): String = "$libraryTag|$tag"

        // Read only by setLogLevel, through getSdkStore, to ask whether client mode is active.
        private var sdkStore: Address2 = Address2()

        internal fun getSdkStore(): Address2 {
            return sdkStore
        }

        @JvmStatic
        public fun setLogLevel(logType: LogType) {
            // When isClientModeActive() is true the requested level is ignored and VERBOSE is
            // used, so setLogLevel(PUBLIC) still installs a VerboseLogger; customLogType only
            // matters in the else branch.
            var customLogType = logType
            // If client mode isn't active and logType isn't Verbose, use the caller defined logType
            if (!getSdkStore().isClientModeActive() && logType != VERBOSE) {
                setActiveLogger(defaultLogger.createLogger(logType))
            } else {
                customLogType = VERBOSE
                setActiveLogger(defaultLogger.createLogger(customLogType))
            }
        }

        internal fun getLibraryTag(): String {
            return libraryTag
        }

        internal fun getActiveLogger(): Logger {
            return activeLogger
        }

        internal fun setActiveLogger(logger: Logger) {
            activeLogger = logger
        }

        // Unlike the instance debug, the tag here is prefixed per call, so debug("Net", m) logs
        // under "CSLIB|Net".
        public fun debug(tag: String, msg: String?): Int? {
            msg?.let {
                return getActiveLogger().debug(prefixedTag(tag), msg)
            }
            return null
        }

        // Writes only when both msg and tr are non-null; either being null returns null.
        public fun errorWithThrowable(
            tag: String,
            msg: String?,
            tr: Throwable?
        ): Int? {
            msg?.let {
                tr?.let {
                    return getActiveLogger().errorWithThrowable(prefixedTag(tag), msg, tr)
                }
            }
            return null
        }

        // Logs under the bare library tag with no formatting, so a percent sign in message is
        // written as is.
        @JvmStatic
        public fun info(message: String?): Int? {
            message?.let {
                return getActiveLogger().info(libraryTag, message)
            }
            return null
        }

        // Formats with the default locale, unlike verbose, which pins Locale.ENGLISH.
        @JvmStatic
        @Suppress("SpreadOperator")
        public fun infoFormatted(message: String?, vararg parameters: Any?): Int? {
            message?.let {
                return getActiveLogger().info(libraryTag, message.format(*parameters))
            }
            return null
        }
    }

    /**
     * No formatting is done here, in contrast with debugFormatted.
     */
    public fun debug(message: String?): Int? {
        message?.let {
            return getActiveLogger().debug(loggerTag, message)
        }
        return null
    }

    /**
     * The message always goes through String.format, even with no parameters, so a literal percent
     * sign must be written as %% or format throws.
     */
    public fun warn(message: String?, vararg parameters: Any?): Int? {
        message?.let {
            return getActiveLogger().warn(loggerTag, message.format(*parameters))
        }
        return null
    }

    public fun error(message: String?, vararg parameters: Any?): Int? {
        message?.let {
            return getActiveLogger().error(loggerTag, message.format(*parameters))
        }
        return null
    }

    @Suppress("SpreadOperator")
    public fun debugFormatted(message: String?, vararg parameters: Any?): Int? {
        message?.let {
            return getActiveLogger().debug(loggerTag, message.format(*parameters))
        }
        return null
    }

    @Suppress("SpreadOperator")
    public fun debugWithThrowable(
        t: Throwable?,
        message: String?,
        vararg parameters: Any?
    ): Int? {
        // Both the throwable and the message must be non-null for anything to be written.
        t?.let {
            message?.let {
                return getActiveLogger().debugWithThrowable(
                    loggerTag,
                    message.format(*parameters),
                    t
                )
            }
        }
        return null
    }

    @Suppress("SpreadOperator")
    public fun verbose(message: String?, vararg parameters: Any?): Int? {
        message?.let {
            // Locale.ENGLISH keeps numbers in English form whatever the device locale, e.g. "%.1f"
            // with 1.5 gives "1.5", not "1,5".
            val safeParamMessage = message.format(Locale.ENGLISH, *parameters)
            // Uses libraryTag rather than loggerTag, so the instance's own tag does not appear on
            // verbose lines.
            return getActiveLogger().verbose(libraryTag, safeParamMessage)
        }

        return null
    }

    @Suppress("SpreadOperator")
    public fun errorWithThrowable(
        t: Throwable?,
        message: String?,
        vararg parameters: Any?
    ): Int? {
        t?.let {
            message?.let {
                return getActiveLogger().errorWithThrowable(
                    loggerTag,
                    message.format(*parameters),
                    t
                )
            }
        }
        return null
    }

    @Suppress("SpreadOperator")
    public fun warnWithThrowable(
        t: Throwable?,
        message: String?,
        vararg parameters: Any?
    ): Int? {
        t?.let {
            message?.let {
                return getActiveLogger().warnWithThrowable(
                    loggerTag,
                    message.format(*parameters),
                    t
                )
            }
        }
        return null
    }
}
