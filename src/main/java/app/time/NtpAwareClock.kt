/*
 * Corrected time comes from the injected clock; device time comes from System.currentTimeMillis.
 */
package app.time

import O5.b_2

class NtpAwareClock(
    private val clock: b_2,
) : TimeSource {
    override fun correctedMillis(): Long {
        return clock.c()
    }

    override fun deviceMillis(): Long =
        System.currentTimeMillis()
}
