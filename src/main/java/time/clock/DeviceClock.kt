package time.clock

import android.os.SystemClock
import clocks.Clock

/**
 * A clock backed by the device.
 *
 * Wall-clock time comes from [System.currentTimeMillis] and elapsed time from
 * [SystemClock.elapsedRealtime].
 */
class DeviceClock : Clock {
    /**
     * Wall-clock time can jump if the device time is changed; elapsed time is monotonic and keeps
     * counting during sleep.
     */
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
    override fun elapsedRealtime(): Long = SystemClock.elapsedRealtime()
}
