/*
 * Sealed set of location failures: either missing permissions, listed by name, or a wrapped
 * TaskOutcome.
 */
package app.remote

sealed class LocationFailure {
    data class MissingPermissions(val permissions: List<String>) : LocationFailure()

    data class Task(val e: TaskOutcome) : LocationFailure()
}
