package time.clock

import clocks.ClockSnapshot
import clocks.Clock
import clocks.SyncableClock
import ntp.NtpService

/**
 * A time source that combines an NTP-synchronized clock with a fallback device clock.
 *
 * [refresh] and [shutdown] are delegated to the [ntpService].
 *
 * If the NTP service has no snapshot yet (i.e., `snapshot()` returns null),
 * the current time of the provided [fallbackClock] is used instead.
 *
 * @property ntpService The [NtpService] used for time synchronization.
 * @property fallbackClock The [Clock] used when the NTP service has no snapshot.
 */
class SyncedClock(private val ntpService: NtpService, private val fallbackClock: Clock) : SyncableClock {
    override fun refresh() {
        ntpService.refresh()
    }

    /**
     * Elapsed time always comes from the fallback clock, even after NTP has synced.
     */
    override fun elapsedRealtime(): Long = fallbackClock.elapsedRealtime()

    override fun snapshot(): ClockSnapshot {
        // Until NTP has a snapshot, device wall time is used and the second snapshot field is
        // null.
        return ntpService.snapshot() ?: ClockSnapshot(fallbackClock.currentTimeMillis(), null)
    }

    override fun shutdown() {
        ntpService.shutdown()
    }
}
