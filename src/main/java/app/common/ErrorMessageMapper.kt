/*
 * Turns each NetworkError subtype into either a Throwable or text for the user. Both when
 * expressions have no else branch, so they compile only while the listed subtypes cover
 * NetworkError.
 */
package app.common

import android.content.res.Resources
import app.resources2.StringResources
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.NetworkUnavailableError
import hr.vellenex.core.errors.ParsingError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.errors.UnknownError

class ErrorMessageMapper(private val resources: Resources) {

    /**
     * A status code error becomes a new Exception with text like "404 | Not found", or "404 |
     * null" when there is no error message. Unknown and parsing errors pass on their own
     * throwable.
     */
    fun toThrowable(networkError: NetworkError): Throwable {
        return when (networkError) {
            is StatusCodeError -> Exception("${networkError.statusCode} | ${networkError.error?.message}")
            is UnknownError -> networkError.throwable
            is ParsingError -> networkError.throwable
            is NetworkUnavailableError -> Exception("Network is unavailable")
        }
    }

    /**
     * Only status code errors can show text from the error body. Every other case maps to a
     * generic string resource or the offline string resource.
     */
    fun toMessage(networkError: NetworkError): String {
        return when (networkError) {
            is StatusCodeError -> {
                // Return the message if it isn't blank, else the default error message.
                networkError.error?.message.orEmpty().ifBlank {
                    // Used when the message is null, empty or whitespace only.
                    resources.getString(StringResources.ResourceIds.Misc.Error)
                }
            }

            is UnknownError,
            is ParsingError -> resources.getString(StringResources.ResourceIds.Misc.Error)

            is NetworkUnavailableError -> resources.getString(StringResources.ResourceIds.Misc.OfflineMode)
        }
    }
}
