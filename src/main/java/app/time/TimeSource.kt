/*
 * Provides a corrected time and the raw device time, both in milliseconds.
 */
package app.time

interface TimeSource {
    fun correctedMillis(): Long
    fun deviceMillis(): Long
}
