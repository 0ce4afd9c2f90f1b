/*
 * Sealed root of network failures, so a `when` over its subclasses can be exhaustive.
 */
package hr.vellenex.core.errors

sealed class NetworkError
