/*
 * HTTP status failure with an optional parsed ApiError body.
 */
package hr.vellenex.core.errors

data class StatusCodeError(val statusCode: Int, val error: ApiError?) : NetworkError() {
    /**
     * Inclusive range, so both 400 and 499 count.
     */
    fun is4xx(): Boolean = statusCode in 400..499
}
