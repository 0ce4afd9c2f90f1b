/*
 * Contract for tagged log output with a priority, an optional throwable and a level.
 */
package app.image2

interface ImageLogger {
    val logLevel: Int

    fun log(tag: String, priority: Int, message: String, throwable: Throwable?)
}
