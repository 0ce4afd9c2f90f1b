/*
 * General thread pool built from the standard ThreadPoolExecutor arguments, plus a logger for task
 * failures.
 */
package app.executor

import app.user.InternalLogger
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class LoggingThreadPoolExecutor(
    corePoolSize: Int,
    maximumPoolSize: Int,
    keepAliveTime: Long,
    unit: TimeUnit,
    workQueue: BlockingQueue<Runnable>,
    private val logger: InternalLogger,
) : ThreadPoolExecutor(
        corePoolSize,
        maximumPoolSize,
        keepAliveTime,
        unit,
        workQueue,
    ) {
    override fun afterExecute(
        r: Runnable?,
        t: Throwable?,
    ) {
        // The base hook runs first; then the task and any thrown error go to reportTaskFailure,
        // which logs only when a failure is found.
        super.afterExecute(r, t)
        reportTaskFailure(r, t, logger)
    }
}
