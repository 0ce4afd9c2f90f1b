/*
 * Runs a suspending block each time the owner reaches the given lifecycle state, and cancels it
 * whenever the owner falls below that state.
 */
package app.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

inline fun LifecycleOwner.launchRepeatedOnLifecycle(
    state: Lifecycle.State,
    noinline block: suspend CoroutineScope.() -> Unit,
): Job {
    return lifecycleScope.launch {
        // This suspends until the owner is destroyed, so the returned Job stays active until then
        // unless it is cancelled.
        repeatOnLifecycle(state, block)
    }
}
