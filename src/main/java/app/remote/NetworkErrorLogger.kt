/*
 * Implements ErrorHandler by logging each NetworkError at debug level, with the error object
 * itself as the attribute value.
 */
package app.remote

import app.logging.TaggedLogger
import hr.vellenex.core.errors.NetworkError

class NetworkErrorLogger(private val logger: TaggedLogger) : app.remote.ErrorHandler {
    override fun onError(error: NetworkError) {
        logger.debug(
            message = "neo_features_call_error",
            attributes = mapOf("neo_features_call_error_message" to error),
        )
    }

    private companion object
}
