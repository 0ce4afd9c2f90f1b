/*
 * Drives a confirm-identity screen in which each user action launches a coroutine in
 * viewModelScope, calls the user or authentication repository and reports the outcome as a
 * one-shot UiEvent on uiEvents. isProcessing is set before the repository call and cleared after
 * it so the screen can show progress. Biometric, password, password-recovery and SSO paths share
 * these two flows, and lifecycle callbacks add show-biometric and pause events.
 */
package hr.vellenex.feature.login

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import co.AuthenticationRepository
import co.FeatureState
import co.FormState
import co.UserRepository
import ft.AuthResultEvent
import ft.ChangeAccountEvent
import ft.HideBiometricEvent
import ft.PauseEvent
import ft.RecoverPasswordEvent
import ft.ShowBiometricEvent
import ft.SsoLoginEvent
import ft.UiEvent
import h10.Failure
import h10.Success
import h10.successOf
import h10.toResult
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import hr.vellenex.coreui.fragment.IdentificationRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import vm.Preferences

class ConfirmIdentityViewModelImpl(
    private val userRepository: UserRepository,
    private val authenticationRepository: AuthenticationRepository,
    private val prefs: Preferences,
    private val identificationRequest: IdentificationRequest
) : ConfirmIdentityViewModel() {

    /**
     * Replay of 1 means the latest event is handed to a collector that subscribes after it was
     * emitted.
     */
    override val uiEvents: MutableSharedFlow<UiEvent> = MutableSharedFlow(1)
    override val isProcessing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Read once at construction, so later changes to the repository's formState are not seen here.
     */
    override val formState: FormState = userRepository.formState.value
    override val isSubmitEnabled: Boolean = identificationRequest.canUseBiometric()

    override fun onBiometricAuthentSuccess() = viewModelScope.launch {
        isProcessing.value = true

        // When the request is not yet identified but a user is already present, success is
        // reported without calling biometric login.
        val result = if(!identificationRequest.isIdentified && userRepository.user != null) {
            successOf(Unit)
        } else {
            userRepository.biometricLogin().toResult()
        }

        uiEvents.emit(AuthResultEvent(result))
        isProcessing.value = false
    }

    /**
     * Re-enables the feature, then emits show or hide according to the current biometric state.
     */
    override fun resetState() {
        userRepository.setFeatureState(FeatureState.ENABLED)
        onShowBiometricClick()
    }

    override fun onChangeAccountClick() = viewModelScope.launch {
        uiEvents.emit(ChangeAccountEvent)
    }

    override fun onLoginClick(password: String) = viewModelScope.launch {
        isProcessing.value = true

        // Email wins over phone; with neither stored, the flag is cleared before returning so the
        // screen does not stay busy, and no event is sent.
        val username = listOfNotNull(prefs.email.value, prefs.phone.value).firstOrNull() ?: run {
            isProcessing.value = false
            return@launch
        }
        uiEvents.emit(AuthResultEvent(authenticationRepository.loginWithPassword(username, password)))
        isProcessing.value = false
    }

    override fun clearError() {
        isProcessing.value = false
    }

    override fun onRecoverPasswordClicked(recaptchaToken: String) = viewModelScope.launch {
        val email = prefs.email.value
        // Returns before raising isProcessing, so a missing email leaves the UI untouched and
        // emits nothing.
        if(email.isNullOrEmpty()) return@launch

        isProcessing.value = true

        val result = userRepository.recoverPassword(recaptchaToken)

        uiEvents.emit(RecoverPasswordEvent(result))
        isProcessing.value = false
    }

    override fun onSSOAuthentSuccess(authAccess: OAuthAccess) = viewModelScope.launch {
        // This path never sets isProcessing.
        val result = userRepository.loginWithOAuth(authAccess.accessToken)
        // Only report the result when the SSO login belongs to the current user
        val isSameUser = when(result) {
            is Success -> result.value.user.uuid == userRepository.user?.uuid
            is Failure -> false
        }

        if(isSameUser) { uiEvents.emit(AuthResultEvent(result.toResult())) }
    }

    override fun onSSOLoginClicked(recaptcha: String) = viewModelScope.launch {
        val email = prefs.email.value ?: return@launch
        // If validation fails, no SSO URL is fetched and no event is emitted.
        if (authenticationRepository.validateRecaptcha(email)) {
            val ssoUrl = authenticationRepository.getSsoUrl(email, recaptcha, true)
            uiEvents.emit(SsoLoginEvent(ssoUrl))
        }
    }

    override fun onShowBiometricClick() = viewModelScope.launch {
        if (userRepository.biometricState.value == FeatureState.ENABLED) {
            uiEvents.emit(ShowBiometricEvent)
        } else {
            uiEvents.emit(HideBiometricEvent)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        viewModelScope.launch {
            // Unlike onShowBiometricClick, nothing is emitted when biometrics are not enabled.
            if (userRepository.biometricState.value == FeatureState.ENABLED) {
                uiEvents.emit(ShowBiometricEvent)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        viewModelScope.launch {
            uiEvents.emit(PauseEvent)
        }
    }
}
