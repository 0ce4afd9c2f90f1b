package app.zendesk

/**
 * A callback to be invoked on success of an operation.
 */
fun interface SuccessCallback<in T> {
    /**
     * Because of the in-variance, a callback for a supertype also accepts a narrower value type.
     */
    fun onSuccess(value: T)
}
