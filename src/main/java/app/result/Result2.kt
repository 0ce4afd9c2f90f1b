package app.result

/**
 * Result representation
 *
 * [Result2] encapsulates the success value [Ok] of the result or the failure value [Err].
 */
sealed class Result2<out ERR, out T> {
    /**
     * Provides String representation for the result
     */
    override fun toString(): String = when (this) {
        is Ok -> "Ok($value)"
        is Err -> "Err($error)"
    }

    abstract val isResolved:Boolean
    /**
     * isSettled always returns isResolved: false for Ok, true for Err.
     */
    val isSettled:Boolean
        get() = isResolved

    companion object
}
