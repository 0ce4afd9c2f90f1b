/*
 * Login event that carries the authentication outcome as a Result2 of NetworkError or Unit.
 */
package app.auth

import app.result.Result2
import hr.vellenex.core.errors.NetworkError

data class UserAuthenticationResponse(
    val result: Result2<NetworkError, Unit>,
) : LoginEvent()
