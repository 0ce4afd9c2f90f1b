/*
 * Converts SDK results to app values: status 1 alone counts as activated, and each ActivationError
 * maps to an SCAError.
 */
package app.activation

import app.logging.Logger
import hr.vellenex.core.errors.NetworkUnavailableError
import hr.vellenex.core.errors.SCAError

object ErrorMapper {
    private const val ID_STATUS_ACTIVATE = 1

    fun isActivated(idStatus: Int) = isActiveStatus(idStatus)
    fun toScaError(error: ActivationError) = mapError(error)

    private fun isActiveStatus(idStatus: Int) = idStatus == ID_STATUS_ACTIVATE
    private fun mapError(error: ActivationError): SCAError {
        // CODE and SN both become IncorrectCode, and unlisted errors become UnknownError; each
        // mapping is logged as a warning before it is returned.
        val mapped = when (error) {
            ActivationError.CODE, ActivationError.SN -> SCAError.IncorrectCode
            ActivationError.TIMEOUT -> SCAError.CodeExpired
            ActivationError.NETWORK -> SCAError.NetworkIssue(NetworkUnavailableError)
            ActivationError.FORBIDDEN -> SCAError.DeviceAlreadyActivated
            else -> SCAError.UnknownError
        }

        Logger.warn("InWebo SDK error : $error")
        return mapped
    }
}
