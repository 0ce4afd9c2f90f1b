package app.logging3

/**
 * This class braces all logging calls to respect a minimum LogLevel
 * [write] is the only method that must be overridden. For convenience:
 * - [info] will output on [LogLevel.INFO]
 * - [debug] respectively on [LogLevel.DEBUG]
 * - [warn] on [LogLevel.WARNING]
 * - [error] on [LogLevel.ERROR]
 */
public abstract class Logger(private var level: LogLevel) {

  /**
   * Whether messages on [lvl] pass the configured level.
   */
  public fun isEnabled(lvl: LogLevel): Boolean = (level <= lvl)

  /** Verbose. */
  public fun debug(msg: String): Unit = log(LogLevel.DEBUG, msg)

  public fun info(msg: String): Unit = log(LogLevel.INFO, msg)

  public fun warn(msg: String): Unit = log(LogLevel.WARNING, msg)

  public fun error(msg: String): Unit = log(LogLevel.ERROR, msg)

  /**
   * Writes [msg] if [lvl] is enabled.
   * Call this directly to log on an explicit [LogLevel].
   */
  public fun log(lvl: LogLevel, msg: String) {
    // The comparison uses declaration order, DEBUG < INFO < WARNING < ERROR < NONE. With level
    // WARNING, only WARNING, ERROR and NONE pass.
    if (isEnabled(lvl)) write(lvl, msg)
  }

  // Like [log], but only builds the message when [lvl] is enabled.
  public fun logLazy(lvl: LogLevel, msg: () -> String) {
    // The lambda is never invoked when the level is disabled.
    if (isEnabled(lvl)) write(lvl, msg.invoke())
  }
  /**
   * Writes a message that passed the level check.
   */
  public abstract fun write(level: LogLevel, msg: String)
}
