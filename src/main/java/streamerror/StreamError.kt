package streamerror

/**
 * A failed exchange with the messaging server: what went wrong, the HTTP status when the server answered, and
 * the underlying error when it did not.
 */
data class StreamError(
    val message: String,
    val statusCode: Int? = null,
    val cause: Throwable? = null,
)
