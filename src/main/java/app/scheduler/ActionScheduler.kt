/*
 * Single-method contract for running an action at a time the implementation chooses.
 */
package app.scheduler

fun interface ActionScheduler {
    fun schedule(action: () -> Unit)
}
