/*
 * Singleton network failure with no fields, matched by `is` or identity.
 */
package hr.vellenex.core.errors

data object NetworkUnavailableError : NetworkError()
