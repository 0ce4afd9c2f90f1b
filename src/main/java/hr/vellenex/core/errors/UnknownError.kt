/*
 * Catch-all network failure wrapping any throwable.
 */
package hr.vellenex.core.errors

data class UnknownError(val throwable: Throwable) : NetworkError() {
    /**
     * Wraps a bare message in a plain Exception.
     */
    constructor(errorMessage: String) : this(Exception(errorMessage))
}
