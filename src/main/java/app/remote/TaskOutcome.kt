/*
 * Names two task outcomes, cancellation and failure, without a success value.
 */
package app.remote

enum class TaskOutcome {
    CANCELED,
    FAILURE
}
