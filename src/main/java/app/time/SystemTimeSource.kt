package app.time

/**
 * [TimeSource] backed by the system clock only.
 *
 * Both correctedMillis() and deviceMillis() return the same system clock value.
 */
class SystemTimeSource : TimeSource {
    /**
     * Two separate reads, so the two values can differ by elapsed milliseconds.
     */
    override fun correctedMillis(): Long = System.currentTimeMillis()
    override fun deviceMillis(): Long = System.currentTimeMillis()
}
