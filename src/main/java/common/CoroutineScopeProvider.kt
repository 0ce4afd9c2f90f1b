package common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Hands out one coroutine scope until [reset], which starts a new one (the previous one having been cancelled
 * by its owner).
 */
class CoroutineScopeProvider {
    private var current: CoroutineScope = newScope()

    fun scope(): CoroutineScope = current

    fun reset() {
        current = newScope()
    }

    private fun newScope() = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
