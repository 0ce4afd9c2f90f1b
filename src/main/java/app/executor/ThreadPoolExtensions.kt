package app.executor

import app.user.InternalLogger
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Returns `true` if there aren't any pending tasks.
 *
 * @return `true` if there aren't any pending tasks, `false` otherwise.
 */
fun ThreadPoolExecutor.hasNoPendingTasks(): Boolean {
    // The pool counts are approximate, and the gap covers queued and running tasks.
    return taskCount - completedTaskCount <= 0
}

/**
 * Wait up to a given amount of milliseconds for the [ThreadPoolExecutor] to be idle.
 *
 * This is a blocking operation.
 *
 * @param timeoutInMs the amount of time to wait for the termination of the executor.
 * @param internalLogger the logger to use if an exception is thrown.
 *
 * @return true if no tasks are pending when the wait ends.
 */
fun ThreadPoolExecutor.awaitTermination(
    timeoutInMs: Long,
    internalLogger: InternalLogger,
): Boolean {
    val startTimestampInNanoSeconds = System.nanoTime()
    val timeoutInNanoSeconds = TimeUnit.MILLISECONDS.toNanos(timeoutInMs)
    // Let's try to sleep at most 10 ms, not more but not less than 0 ms.
    val sleepTimeInMs = timeoutInMs.coerceIn(0L, 10L)
    var interrupted: Boolean

    // Checks at least once, so a zero timeout still gives one answer, with a 0 ms sleep.
    do {
        if (hasNoPendingTasks()) {
            return true
        }
        // An interrupted sleep ends the wait early. For example, a 25 ms timeout sleeps 10 ms per
        // round, for about three rounds.
        interrupted = sleepQuietly(sleepTimeInMs, internalLogger)
    } while ((System.nanoTime() - startTimestampInNanoSeconds) < timeoutInNanoSeconds && !interrupted)

    // Final check after the time runs out.
    return hasNoPendingTasks()
}
