package app.logging3

/**
 * Log priorities similar to Timber or Log
 */
public enum class LogLevel : Comparable<LogLevel> {

  /** Verbose. */
  DEBUG,

  /** Info. */
  INFO,

  /** Warnings. */
  WARNING,

  /** Errors. */
  ERROR,

  /** Do not log anything. */
  NONE,
}
