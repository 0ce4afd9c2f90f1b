/*
 * Event carrying the recaptcha verification outcome: a network error or a nullable string.
 */
package app.auth

import app.result.Result2
import hr.vellenex.core.errors.NetworkError

data class RecoverPasswordResponse(val result: Result2<NetworkError, String?>) : LoginEvent()
