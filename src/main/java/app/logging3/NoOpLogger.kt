/*
 * Discards everything: level NONE admits only NONE, and write ignores it.
 */
package app.logging3

class NoOpLogger : Logger(LogLevel.NONE) {

  override fun write(level: LogLevel, msg: String) = Unit
}
