package app.events2

/**
 * Receives the user's choice to retry the action or dismiss it.
 */
interface Callback {
    fun onRetry()

    fun onDismiss()
}
