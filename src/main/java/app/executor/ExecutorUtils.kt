/*
 * Helpers shared by the logging executors. One turns a finished task's failure into an error log
 * for users and telemetry. The other sleeps while keeping an interruption visible to the caller.
 * Both restore the thread's interrupted flag after catching InterruptedException, and log to
 * maintainers only if restoring it throws.
 */
package app.executor

import app.user.InternalLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

internal fun reportTaskFailure(
    task: Runnable?,
    throwable: Throwable?,
    logger: InternalLogger,
) {
    var t = throwable
    // A task submitted as a Future keeps its exception inside the Future, so the executor passes
    // null here. Only a completed Future is queried, so get() cannot block.
    if (t == null && task is Future<*> && task.isDone) {
        try {
            task.get()
        } catch (ce: CancellationException) {
            t = ce
        } catch (ee: ExecutionException) {
            // Unwraps the exception so the log carries the task's own exception rather than the
            // wrapper.
            t = ee.cause
        } catch (ie: InterruptedException) {
            try {
                Thread.currentThread().interrupt()
            } catch (e: SecurityException) {
                logger.log(
                    level = InternalLogger.Level.ERROR,
                    target = InternalLogger.Target.MAINTAINER,
                    messageBuilder = { ERROR_SET_THREAD_INTERRUPTED_STATE },
                    throwable = e,
                )
            }
        }
    }
    if (t != null) {
        logger.log(
            level = InternalLogger.Level.ERROR,
            targets = listOf(InternalLogger.Target.USER, InternalLogger.Target.TELEMETRY),
            messageBuilder = { ERROR_TASK_REJECTED },
            throwable = t,
        )
    }
}

/**
 * Returns true only when the sleep was interrupted, so waiting loops can stop early. A negative
 * duration logs a warning and returns false.
 */
internal fun sleepQuietly(
    durationMs: Long,
    internalLogger: InternalLogger,
): Boolean {
    try {
        Thread.sleep(durationMs)
    } catch (e: InterruptedException) {
        try {
            Thread.currentThread().interrupt()
        } catch (e: SecurityException) {
            internalLogger.log(
                level = InternalLogger.Level.ERROR,
                target = InternalLogger.Target.MAINTAINER,
                messageBuilder = { ERROR_SET_THREAD_INTERRUPTED_STATE },
                throwable = e,
            )
        }
        return true
    } catch (e: IllegalArgumentException) {
        internalLogger.log(
            level = InternalLogger.Level.WARN,
            target = InternalLogger.Target.MAINTAINER,
            messageBuilder = { ERROR_THREAD_NEGATIVE_SLEEP },
            throwable = e,
        )
    }
    return false
}

private const val ERROR_TASK_REJECTED = "Uncaught exception during the task execution"
private const val ERROR_SET_THREAD_INTERRUPTED_STATE =
    "Thread was unable to set its own interrupted state"
private const val ERROR_THREAD_NEGATIVE_SLEEP =
    "Thread tried to sleep for a negative amount of time"
