package app.logging

import android.util.Log

/**
 * Domain-facing interface for reporting network-related errors.
 *
 * Allows upper layers to report network issues (API errors, parsing failures,
 * unknown errors) without depending on the underlying logging mechanism.
 */
interface NetworkErrorLogger {

    /**
     * Logs a missing or invalid field in a successful API response
     * that caused a failure during parsing.
     *
     * @param throwable The exception thrown during decoding (e.g. MissingFieldException)
     *                  that contains information about the missing field.
     */
    fun logMissingFields(
        throwable: Throwable
    )

    /**
     * Logs a parsing error that occurred while decoding a successful network response.
     *
     * @param url The endpoint where the parsing error occurred.
     * @param code The HTTP status code returned by the server.
     * @param body Optional raw response body that caused the error.
     * @param throwable The thrown exception during JSON parsing or model mapping.
     */
    fun logParseError(
        url: String,
        code: Int,
        body: String?,
        throwable: Throwable?
    )

    /**
     * Logs an unknown or unexpected network error.
     *
     * @param e The exception to report.
     */
    fun logUnknownError(e: Exception)

    /**
     * Logs a no network error.
     *
     * @param e The exception to report.
     */
    fun logNoNetworkError(e: Exception)

    /**
     * Logs an HTTP error response from the server with additional context.
     *
     * @param priority The log level (e.g. Log.ERROR, Log.WARN).
     * @param url The full request URL that triggered the error.
     * @param code The HTTP status code returned by the server.
     * @param body Optional raw response body.
     * @param throwable Optional associated exception.
     */
    fun logApiError(
        priority: Int = Log.ERROR,
        url: String,
        code: Int,
        body: String?,
        throwable: Throwable? = null
    )
}
