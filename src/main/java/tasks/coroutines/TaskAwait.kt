package tasks.coroutines

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.result.Result2
import result.toErr
import result.toOk

/**
 * Suspends until this [Task] finishes and returns its result as an ok value, or the task's
 * exception as an error value. A cancelled task resumes with an error that holds no exception.
 */
suspend fun <T> Task<T>.awaitTask(): Result2<Exception?, T?> = suspendCancellableCoroutine { continuation ->

    addOnCompleteListener(object : OnCompleteListener<T> {
        @Suppress("UNCHECKED_CAST")
        override fun onComplete(task: Task<T>) {
           // The coroutine may already be cancelled or resumed by another listener; resuming twice
           // would throw.
           if (!continuation.isActive){
               return
           }

            if (task.isSuccessful) {
                continuation.resume(task.result.toOk())
            } else {
                if (continuation.isActive) continuation.resume(task.exception.toErr())
            }

        }
    })

    // A failed task fires both this and onComplete; the isActive checks let only the first one
    // resume.
    addOnFailureListener(object  : OnFailureListener {
        override fun onFailure(exception: Exception) {
            if (continuation.isActive)
                continuation.resume(exception.toErr())
        }
    })

    addOnCanceledListener(object : OnCanceledListener {
        override fun onCanceled() {
            if (continuation.isActive)
                // Cancellation carries no exception, so the error value is null.
                continuation.resume(null.toErr())
        }
    })

}
