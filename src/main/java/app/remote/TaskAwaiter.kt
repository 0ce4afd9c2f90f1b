/*
 * Turns a Play services Task into a suspend call that returns a Result, with TaskOutcome telling
 * why no value came.
 */
package app.remote

import app.result.Result
import app.result.toErr
import app.result.toOk
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun <T> awaitTask(task: Task<T>): Result<TaskOutcome, T> = task.awaitOutcome()

// Suspends until the task completes; cancellation and failure become TaskOutcome errors.
private suspend fun <T> Task<T>.awaitOutcome(): Result<TaskOutcome, T> = suspendCoroutine { continuation ->
    this.addOnSuccessListener {
        continuation.resume(it.toOk())
    }.addOnCanceledListener(object : OnCanceledListener {
        override fun onCanceled() {
            continuation.resume(TaskOutcome.CANCELED.toErr())
        }
    }).addOnFailureListener(object : OnFailureListener {
        override fun onFailure(it: Exception) {
            // The exception itself is not kept; the result only reports FAILURE.
            continuation.resume(TaskOutcome.FAILURE.toErr())
        }
    })
}
