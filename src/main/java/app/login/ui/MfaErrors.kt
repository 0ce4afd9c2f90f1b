/*
 * Reports whether a network failure is a status code error whose error code is
 * "missing_authentication_code"; a null error or code gives false.
 */
package app.login.ui

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError

fun isMfaError(e: NetworkError): Boolean {
    return e.isMFAError()
}

private fun NetworkError.isMFAError(): Boolean {
    return this is StatusCodeError &&
        this.error?.code.equals("missing_authentication_code")
}
