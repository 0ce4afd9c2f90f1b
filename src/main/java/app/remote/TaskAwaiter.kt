package app.remote

import app.result.Result
import app.result.toErr
import app.result.toOk
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun <T> awaitTask(task: I3.j_2<T>): Result<TaskOutcome, T> = task.awaitOutcome()

// Suspends until the task completes; cancellation and failure become TaskOutcome errors.
private suspend fun <T> I3.j_2<T>.awaitOutcome(): Result<TaskOutcome, T> = suspendCoroutine { continuation ->
    this.g {
        // On success the task's value resumes the coroutine as Ok.
        continuation.resume(it.toOk())
    }.a(object : I3.d_2 {
        override fun onCanceled() {
            continuation.resume(TaskOutcome.CANCELED.toErr())
        }
    }).e(object : I3.f_2 {
        // The exception is not passed on; callers only ever see FAILURE.
        override fun a(it: Exception) {
            continuation.resume(TaskOutcome.FAILURE.toErr())
        }
    })
}
