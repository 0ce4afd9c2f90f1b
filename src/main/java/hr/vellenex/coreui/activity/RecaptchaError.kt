/*
 * Sealed reCAPTCHA failure cases: a Play Services GmsErrorCode, no network, or an unknown reason.
 */
package hr.vellenex.coreui.activity

import androidx.annotation.Keep
import app.base.ui.GmsErrorCode

sealed class RecaptchaError {
    data class PlayServices(val gmsError: GmsErrorCode) : RecaptchaError()

    @Keep
    object NoNetwork : RecaptchaError()

    data class Unknown(private val reason: String) : RecaptchaError()
}
