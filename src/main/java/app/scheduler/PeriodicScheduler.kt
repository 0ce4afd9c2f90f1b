/*
 * Runs only the most recent action, once, after intervalMilliSec in the given scope.
 */
package app.scheduler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PeriodicScheduler(
    private val intervalMilliSec: Long,
    private val coroutineScope: CoroutineScope,
) : ActionScheduler {
    private var job: Job? = null

    override fun schedule(action: () -> Unit) {
        // Cancelling the pending job means that when calls come faster than the interval, only the
        // latest action fires.
        job?.cancel()
        job =
            coroutineScope.launch {
                delay(intervalMilliSec)
                action()
            }
    }
}
