/*
 * Error body from the server: code, message and optional string details.
 */
package hr.vellenex.core.errors

data class ApiError(
    val code: String,
    val message: String,
    val details: Map<String, String>?
)
