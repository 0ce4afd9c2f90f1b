/*
 * Implements the multi-factor view model by calling the auth service with the stored credentials,
 * the token, and the optional code and factor. Each submit marks the state as loading and clears
 * the error. On success it emits Finished. On failure it either flags which channel the code was
 * resent through or sets a generic failure message.
 */
package hr.vellenex.feature.login.login.mfa

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.AuthService
import app.result.Err
import app.result.Ok
import app.resources2.StringResources

class MfaViewModelImpl(
    private val username: String,
    private val password: String,
    private val resources: Resources,
    private val authenticationRepository: AuthService,
) : MfaViewModel() {

    private fun NetworkError.isMissingAuthenticationCode(): Boolean {
        // equals on a nullable receiver returns false when the code is null, so a status error
        // without a code counts as an ordinary failure.
        return this is StatusCodeError && this.error?.code.equals("missing_authentication_code")
    }

    /**
     * With one extra slot and DROP_OLDEST, emit never suspends. With no collector subscribed,
     * Finished is dropped and is not replayed to a later collector.
     */
    private val _events = MutableSharedFlow<Event>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    override val events get() = _events

    private val _screenState = MutableStateFlow(ScreenState(
        isLoading = false,
        error = null,
        isCodeResentByText = false,
        isCodeResentByEmail = false,
    ))
    override val screenState get() = _screenState

    override fun submitCode(code: String?, secondaryFactor: String?, recaptchaToken: String) {
        viewModelScope.launch {
            screenState.update { it.copy(isLoading = true, error = null) }

            val result = authenticationRepository.authentication(username, password, recaptchaToken, code, secondaryFactor)
            if (result is Ok) {
                events.emit(Event.Finished)
            }
            if (result is Err) {
                if (result.error.isMissingAuthenticationCode()) {
                    // "sms" sets the text flag, and any other factor, including null, sets the
                    // email flag. The error stays cleared from the start of the submit.
                    val resendByText = secondaryFactor == "sms"
                    screenState.update {
                        it.copy(
                            isLoading = false,
                            isCodeResentByText = resendByText,
                            isCodeResentByEmail = !resendByText,
                        )
                    }
                } else {
                    screenState.update {
                        it.copy(
                            isLoading = false,
                            error = resources.getString(StringResources.authenticationFailed),
                        )
                    }
                }
            }
        }
    }

    /**
     * isLoading is set to false here as well, so a spinner left by an earlier submit is cleared
     * along with the new message.
     */
    override fun showError() {
        viewModelScope.launch {
            screenState.update {
                it.copy(
                    isLoading = false,
                    error = resources.getString(StringResources.recaptchaFailed),
                )
            }
        }
    }
}
