/*
 * Adapts Firebase Remote Config to coroutine code. Fetch-and-activate becomes a suspending call
 * that returns a result value, and all config values can be flattened to strings.
 */
package app.featuretoggle

import app.result.Err
import app.result.Ok
import app.result.Result2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Failure resumes with Err instead of throwing, so callers must check the result. No cancellation
 * handler is registered, so cancelling the caller leaves the fetch running.
 */
suspend fun FirebaseRemoteConfig.fetchAndActivateAwait(): Result2<Exception, Unit> = suspendCancellableCoroutine { continuation ->
    fetchAndActivate().addOnSuccessListener { continuation.resume(Ok(Unit)) }.addOnFailureListener {
            continuation.resume(Err(it))
        }
}

fun FirebaseRemoteConfig.allElements(): Map<String, String> =
    getAll().mapValues { (_, value) ->
        value.asString()
    }
