/*
 * Serializable error payload whose error may arrive nested inside a result object or at the top
 * level, with message exposing whichever error is present; Base holds the optional list of string
 * maps under details.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val result: Result? = null,
    val error: Error? = null,
) {

    @Serializable
    data class Result(
        val error: Error,
    )

    @Serializable
    data class Error(
        val code: String,
        val message: String,
        val details: Base? = null,
    )

    @Serializable
    data class Base(
        val base: List<Map<String, String>>? = null,
    )

    /**
     * Null when neither a nested nor a top-level error was received.
     */
    val message: String?
        get() = resolveError()?.message

    // The error nested in the result takes precedence over the top-level one.
    private fun resolveError(): Error? = result?.error ?: error
}
