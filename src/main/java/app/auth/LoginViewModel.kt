/*
 * Drives the login screen as a ScaViewModel. Each user action launches a coroutine in
 * viewModelScope that calls the session manager or the auth service, then reports the outcome as a
 * LoginEvent on a shared flow that replays the latest event. A state flow marks work in progress
 * around several of these calls. The sharing choice stored in the session manager decides whether
 * startFlow and onCreate emit ScaEnabledEvent. The session state value and the account-switch flag
 * are read once, at construction.
 */
package app.auth

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.prefs.PreferenceKeys
import app.result.Err
import app.result.Ok
import app.result.discardValue
import app.result.toOk
import app.wallet3.AuthService
import app.wallet3.KycSupport
import app.wallet3.LogoutReason
import app.wallet3.ToggleState
import app.wallet3.UserSessionManager
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import hr.vellenex.coreui.fragment.IdentificationRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LoginViewModel(
    private val userRepository: UserSessionManager,
    private val authenticationRepository: AuthService,
    private val prefs: PreferenceKeys,
    private val identificationRequest: IdentificationRequest,
) : ScaViewModel() {

    /**
     * With replay = 1 the last event is kept, so a collector that subscribes later still receives
     * it, and each new collector gets it again.
     */
    private val events = MutableSharedFlow<LoginEvent>(replay = 1)
    private val loading = MutableStateFlow(false)
    /**
     * This is a snapshot taken at construction, so later changes to the session state never reach
     * repository.
     */
    private val currentUser: KycSupport? = userRepository.getSessionState().value

    override val isActivationRequired: Boolean
        get() = identificationRequired
    override val repository: KycSupport?
        get() = currentUser
    /**
     * Because this is a getter, every access launches a new coroutine, so each read runs its own
     * refresh and emits its own response.
     */
    override val currentJob: Job
         get() = viewModelScope.launch {
            loading.value = true

            // Skip the user refresh when it is not requested and a user is already loaded
            val authResult = if (!identificationRequest.fetchUserAfterSuccess && userRepository.getUser() != null){
                Unit.toOk()
            } else {
                // Both branches yield a Unit-valued result, so the event carries only success or
                // the error.
                userRepository.fetchCurrentUser().discardValue()
            }

            events.emit(UserAuthenticationResponse(authResult))

            loading.value = false
        }

    override val uiStates: MutableSharedFlow<LoginEvent>
        get() = events

    override val isLoading: MutableStateFlow<Boolean>
        get() = loading

    private val identificationRequired: Boolean = identificationRequest.isUserAllowedToChangeAccount

    override fun clearError() {
        // Sharing is set to ENABLED first, and then the flow restarts; startFlow emits
        // ScaEnabledEvent when the stored choice reads ENABLED.
        userRepository.setSharingChoice(ToggleState.ENABLED)
        startFlow()
    }

    override fun switchAccount() {
        // Only signs out with the account-switch reason and emits no event.
        authenticationRepository.signOut(reason = LogoutReason.UserSwitchedAccounts)
    }

    override fun startFlow(): Job = viewModelScope.launch {
        // Any value other than ENABLED, including null, emits IdleState.
        if (userRepository.getSharingChoice().value == ToggleState.ENABLED) events.emit(ScaEnabledEvent)
        else events.emit(IdleState)
    }

    override fun onCreate(owner: LifecycleOwner) {
        viewModelScope.launch {
            // Unlike startFlow, nothing is emitted when sharing is not ENABLED.
            if (userRepository.getSharingChoice().value == ToggleState.ENABLED) {
                events.emit(ScaEnabledEvent)
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        // Because the replay is kept, a collector that subscribes later still receives
        // PausedEvent.
        viewModelScope.launch { events.emit(PausedEvent) }
    }

    override fun submitPassword(password: String) = viewModelScope.launch {
        loading.value = true

        // First stored e-mail that is present
        val email = listOfNotNull(prefs.userEmail.value, prefs.userPhoneNumber.value).firstOrNull() ?: run {
            loading.value = false
            return@launch
        }

        val loginResult = authenticationRepository.login(email, password)

        events.emit(UserAuthenticationResponse(loginResult))

        loading.value = false
    }

    override fun retry() {
        // Only clears the loading flag and sends no request.
        loading.value = false
    }

    override fun submitRecaptchaToken(recaptchaToken: String): Job = viewModelScope.launch {
        val email = prefs.userEmail.value

        // Both a null and an empty e-mail return before loading is raised, so no event is emitted.
        if (email.isNullOrEmpty()) return@launch

        loading.value = true

        // The e-mail only gates the call; the token alone is sent.
        val result = userRepository.verifyRecaptcha(recaptchaToken)

        events.emit(RecoverPasswordResponse(result))

        loading.value = false
    }

    override fun loginWithOAuth(authAccess: OAuthAccess): Job = viewModelScope.launch {
        val result = userRepository.authenticateWithToken(authAccess.accessToken)

        when (result) {
            is Ok -> {
                // Only report success when the OAuth account is the signed-in user
                val currentUserUuid = result.value.getUser().uuid
                val authUserUuid = userRepository.getUser()?.uuid
                if (currentUserUuid == authUserUuid) {
                    events.emit(
                        UserAuthenticationResponse(
                            result.discardValue()
                        )
                    )
                }
            }

            is Err -> {
                // Errors are reported through the authentication response event.
                events.emit(UserAuthenticationResponse(result.discardValue()))
                when (result.error) {
                    is NetworkError -> {}
                }
            }
        }
    }

    override fun submitRecaptcha(recaptcha: String) = viewModelScope.launch {
        val email = prefs.userEmail.value

        // Only null returns here; an empty e-mail still reaches isEmailRegistered.
        if (email == null) return@launch

        val emailAlreadyRegistered = authenticationRepository.isEmailRegistered(email)

        // An unregistered e-mail produces no event, and this method never touches loading.
        if (emailAlreadyRegistered) {
            val ssoResult = authenticationRepository.getSSOUrl(email, recaptcha, forceAuthentication = true)
            events.emit(RecaptchaResponse(ssoResult))
        }
    }

}
