/*
 * Scheduled thread pool that lets the base afterExecute hook run first, then hands each finished
 * task to reportTaskFailure.
 */
package app.executor

import app.user.InternalLogger
import java.util.concurrent.ScheduledThreadPoolExecutor

class LoggingScheduledExecutor(
    corePoolSize: Int,
    private val logger: InternalLogger,
) : ScheduledThreadPoolExecutor(corePoolSize) {
    override fun afterExecute(
        r: Runnable?,
        t: Throwable?,
    ) {
        super.afterExecute(r, t)
        reportTaskFailure(r, t, logger)
    }
}
