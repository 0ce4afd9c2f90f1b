/*
 * Cleans a NetworkEvent's URL before it is reported: sanitize drops the query, replaces email-like
 * text with a fixed marker, then passes the result to PathRedactor, returning a copy with only url
 * changed.
 */
package analytics3

import crash.report.NetworkEvent
import java.net.URI

class AnalyticsEventSanitizer {
    private val sanitizer = PathRedactor()

    private fun anonymizeEmail(input: String): String {
        // The full address pattern runs only when a letter, digit or one of + _ - sits directly
        // before @ or its encoded form %40.
        return if (EMAIL_APPEARS_REGEX.containsMatchIn(input)) {
            EMAIL_ADDRESS_REGEX.replace(input, "CS_ANONYMIZED_EMAIL")
        } else {
            input
        }
    }

    /**
     * Passing null as the query drops everything between '?' and '#', while the fragment is kept.
     */
    private fun stripUriParts(uri: URI) =
        URI(
            uri.scheme,
            uri.authority,
            uri.path,
            null,
            uri.fragment
        )

    fun sanitize(event: NetworkEvent): NetworkEvent {
        val strippedUri = stripUriParts(URI(event.url)).toString()
        val anonymizedUrl = anonymizeEmail(strippedUri)
        val obscuredUrl = sanitizer.redact(anonymizedUrl)

        return event.copy(
            url = obscuredUrl
        )
    }

    companion object {
        private val EMAIL_APPEARS_REGEX = "[a-zA-Z0-9+_-](?:@|%40)".toRegex(
            RegexOption.IGNORE_CASE
        )

        private val EMAIL_ADDRESS_REGEX = "[a-zA-Z0-9._%+-]+(?:@|%40)[a-zA-Z0-9.%_-]+((?:\\.|%2[eE])[a-zA-Z0-9-]+)+".toRegex(
            RegexOption.IGNORE_CASE
        )
    }
}
