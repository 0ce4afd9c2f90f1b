package app.logging

import kotlinx.serialization.MissingFieldException
import java.util.concurrent.CancellationException

/**
 * Default implementation of [NetworkErrorLogger] backed by a [TaggedLogger].
 *
 * This class handles structured reporting of network errors (e.g., HTTP errors, parse failures)
 * with appropriate keys and log levels for easier debugging and filtering.
 */
class NetworkErrorReporter(
    private val logger: TaggedLogger
) : NetworkErrorLogger {

    /**
     * Logs a network parse error that occurred during successful API response processing,
     * together with the missing fields when known.
     *
     * @param throwable The exception that occurred during parsing.
     */
    override fun logMissingFields(
        throwable: Throwable
    ) {
        // Any other throwable yields an empty list, so the missing_fields attribute is always
        // present and never null.
        val missingFields = (throwable as? MissingFieldException)?.missingFields ?: emptyList()
        logger.error(
            "network_parse_error - success_call",
            throwable = throwable,
            attributes = mapOf("log_data.missing_fields" to missingFields)
        )
    }

    /**
     * Logs a network parse error that occurred during successful API response processing.
     *
     * @param url The full URL where the parsing failed.
     * @param code The HTTP status code of the response.
     * @param body The response body that was received.
     * @param throwable The exception that occurred during parsing.
     */
    override fun logParseError(
        url: String,
        code: Int,
        body: String?,
        throwable: Throwable?
    ) {
        // Attribute values must be non-null (Map<String, Any>), hence the placeholder for a
        // missing body; [logApiError] uses the same text.
        logger.error(
            "network_parse_error - $url - $code",
            throwable = throwable,
            attributes = mapOf(
                "log_data.url" to url,
                "log_data.code" to code,
                "log_data.body" to (body ?: "no body available")
            )
        )
    }

    /**
     * Logs an unexpected exception.
     *
     * Cancellation exceptions are only written to the local [Logger].
     *
     * @param e The [Exception] thrown during the network call.
     */
    override fun logUnknownError(e: Exception) {
        // Coroutine cancellation arrives as this class because kotlinx.coroutines aliases it.
        // Cancelled calls therefore skip the tagged error stream and go only to the local Logger.
        if (e !is CancellationException) {
            logger.error("network_unknown_error", throwable = e)
        } else {
            Logger.logThrowable("network_unknown_error", e)
        }

    }

    /**
     * Logs a no network error.
     *
     * @param e The [Exception] thrown during the network call.
     */
    override fun logNoNetworkError(e: Exception) {
        // Uses info level, unlike the other reports here, which log at error or at the caller's
        // priority.
        logger.info("no_network_error", throwable = e)
    }

    /**
     * Logs an API error response from the network.
     *
     * @param priority The log priority level.
     * @param url The API endpoint that returned the error.
     * @param code The HTTP status code from the response.
     * @param body The response body, if available.
     * @param throwable The exception that occurred, if available.
     */
    override fun logApiError(
        priority: Int,
        url: String,
        code: Int,
        body: String?,
        throwable: Throwable?
    ) {
        // Priority comes from the caller. Overrides inherit the interface default of Log.ERROR, so
        // calls through this class that omit it also log at error.
        logger.log(
            message = "network_api_error - $url - $code",
            priority = priority,
            throwable = throwable,
            attributes = mapOf(
                "log_data.url" to url,
                "log_data.code" to code,

                "log_data.body" to (body ?: "no body available")
            )
        )
    }
}
