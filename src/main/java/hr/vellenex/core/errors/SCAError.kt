/*
 * Closed set of SCA outcomes: all are singletons except NetworkIssue, which wraps a NetworkError.
 */
package hr.vellenex.core.errors

sealed class SCAError {
    data object UnknownError : SCAError()
    data object SCADisabled : SCAError()
    data object IncorrectCode : SCAError()
    data object DeviceBlocked : SCAError()
    data object CodeExpired : SCAError()
    data object DeviceAlreadyActivated : SCAError()
    data class NetworkIssue(val e: NetworkError) : SCAError()
}
