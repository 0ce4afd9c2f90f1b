package app.zendesk

/**
 * An interface for deferring error handling to the caller.
 */
fun interface ErrorCallback<in E : Throwable> {
    /**
     * Because of the in-variance, an ErrorCallback<Throwable> also serves where a narrower error
     * type is expected.
     */
    fun onFailure(error: E)
}
