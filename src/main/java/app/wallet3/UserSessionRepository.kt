package app.wallet3

import app.prefs.PreferenceKeys
import app.remote.CorporateRemoteSource
import app.remote.PasswordRecoveryRepository
import app.remote.UserService
import app.result.Ok
import app.result.map
import app.result.Result2
import benefits.anyEnabled
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Configuration
import hr.vellenex.core.remotemodels.LoginResult
import hr.vellenex.core.remotemodels.Picture
import hr.vellenex.core.remotemodels.RecoverPasswordBody
import hr.vellenex.core.remotemodels.UpdatePicture
import hr.vellenex.core.remotemodels.UpdateUser
import hr.vellenex.core.remotemodels.UpdateUserBody
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUserResult
import hr.vellenex.core.remotemodels.feature.CompanyFeaturesImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform

/*
  UserSessionRepository - keeps the current user session: profile, corporate company features,
  and consent preferences, mirrored in preferences so the user can be restored on the next launch.
 */
class UserSessionRepository(
    // authenticated API client for the current user
    private val userService: UserService,
    // password recovery endpoint - takes email + recaptcha token
    private val passwordService: PasswordRecoveryRepository,
    // corporate user data with companies & features
    private val corporateCoreUserService: CorporateRemoteSource,
    // API client without the auth header, used for token login
    private val userServiceWithoutAuth: UserService,
    // typed preferences - user details and consent/sharing choices are stored here
    private val prefs: PreferenceKeys,
    // scope in which the derived state flows are shared
    scope: CoroutineScope
) : UserSessionManager {
    // Mutable holder for the current User
    // We keep it here (in memory) and persist into prefs
    private val userState = MutableStateFlow<User?>(null)

    /**
     * The first collector triggers a backend login when nothing was restored from prefs. The login
     * result is not checked here; on success saveUser2 sets userState, and the flow then emits
     * that user. distinctUntilChanged drops repeated equal users.
     */
    private val userFlow: Flow<User?> = userState.onStart {
        // If not yet loaded in memory, fetch from backend
        if (userState.value == null) {
            fetchUser()
        }
    }.distinctUntilChanged()

    // Holds the latest corporate user info (including companies & features).
    private val corporateUserState = userState
        .transform { user ->
            emit(
                if (user == null) null
                else requestCorporateUser().let { result ->
                    if (result is Ok) result.value.user else null
                }
            )
        }
        .stateIn(scope, SharingStarted.Eagerly, null)

    // Tracks the user's consent-toggle state (ENABLED / DISABLED / NOT_DECIDED_YET).
    private val featureState = MutableStateFlow(readFeatureState())

    // Tracks the user's consent choice (ENABLED / DISABLED / NOT_DECIDED_YET).
    private val choiceState = MutableStateFlow(readChoiceState())

    /**
     * buildPaymentMethod reads only prefs, not the emitted user. Each user emission just triggers
     * a recompute. The initial value comes from prefs at construction.
     */
    private val paymentMethodState = userFlow
        .map {
            buildPaymentMethod()
        }.stateIn(scope, SharingStarted.Eagerly, buildPaymentMethod())

    // Snapshot of a stored preference flag taken at creation
    private val storedFlagState = MutableStateFlow(prefs.storedFlag.value)

    /**
     * This block is placed after every property initializer, so the restored user reaches
     * corporateUserState, which is already collecting. featureState and choiceState have already
     * read their prefs.
     */
    init {
        restoreUserFromPrefs()
    }

    /**
     * Restore User from PreferenceKeys.
     * Called on creation; does nothing when no user UUID is stored.
     */
    private fun restoreUserFromPrefs() {
        // If we already have a user UUID, rebuild User from prefs
        prefs.userUuid.value?.apply {
            val id = prefs.userId.value
            val email = prefs.userEmail.value
            val phone = prefs.userPhoneNumber.value
            val firstName = prefs.userFirstName.value
            val lastName = prefs.userLastName.value
            val nickname = prefs.userAvatar.value
            // The stored avatar URL fills both thumb and url. It stays null when no URL was saved.
            val picture = nickname?.let {
                Picture(key = nickname, url = it)
            }
            val title = prefs.userTitle.value
            val birthday = prefs.userBirthday.value
            val accountUuid = prefs.bankingAccountUuid.value
            // Fields not kept in prefs get fixed defaults: no address, no roles, pinSetupOkay
            // false and finished false.
            userState.value = User(
                id = id,
                email = email,
                uuid = this,
                phoneNumber = phone,
                firstName = firstName,
                lastName = lastName,
                avatarPicture = picture,
                nickname = null,
                title = title,
                birthday = birthday,
                lunchrCardAvailable = false,
                mealVoucher = null,
                accountUUID = accountUuid,
                companies = null,
                cgps = null,
                jobTitle = null,
            )
        }
    }

    /**
     * Fetch the corporate user for the stored UUID, or null when no UUID is stored.
     */
    private suspend fun requestCorporateUser(): Result2<NetworkError, CorporateCoreUserResult>? {
        val uuid = prefs.userUuid.value
        // An empty UUID is treated like a missing one. The null result makes corporateUserState
        // emit null without a request.
        if (uuid != null && uuid.isNotEmpty()) {
            return corporateCoreUserService.fetchUser(uuid)
        }
        return null
    }

    /**
     * Fetch company features from corporate service and persist.
     */
    private suspend fun loadCompanyFeatures(user: User) {
        // Fetch and persist corporate company features
        user.uuid?.let { uuid ->
            val companies = corporateCoreUserService.fetchCompanies(uuid)
                .map { it.companies }
            // Company features are stored only on success. On a network error the previous value
            // stays in prefs.
            if (companies is Ok) {
                prefs.companyFeatures.value = CompanyFeaturesImpl(
                    companies.value.any {
                        // A company with null features counts as false. An empty company list
                        // stores false.
                        it.features?.welraRixDesign == true
                    }
                )
            }
        }
    }

    /**
     * Persist a core::User to PreferenceKeys and update in-memory state.
     */
    private fun saveUser2(user: User) {
        prefs.run {
            userUuid.value = user.uuid
            bankingAccountUuid.value = user.accountUUID
            userId.value = user.id
            userEmail.value = user.email
            userFirstName.value = user.firstName
            userLastName.value = user.lastName
            userTitle.value = user.title
            userPhoneNumber.value = user.phoneNumber
            userBirthday.value = user.birthday
            userAvatar.value = user.avatarPicture?.url
        }
        // Prefs are written before userState changes. Collectors that re-read prefs, such as
        // paymentMethodState, therefore see the new values when this emission reaches them.
        userState.value = user
    }

    /**
     * Called after any sharing change to recompute featureState.
     */
    private fun updateFeatureState() {
        // getSharingChoice returns featureState itself, so this write updates the flow exposed to
        // observers.
        getSharingChoice().value = readFeatureState()
    }

    /**
     * Called after any consent change to recompute choiceState.
     */
    private fun updateChoiceState() {
        // getConsentChoice returns choiceState itself, so this write updates the flow exposed to
        // observers.
        getConsentChoice().value = readChoiceState()
    }

    /**
     * Read raw prefs for user's sharing choice and map to enum.
     */
    private fun readFeatureState(): ToggleState {
        // A null pref means the user has not chosen yet. setSharingChoice writes null back for
        // NOT_DECIDED_YET.
        return when (prefs.sharingChoice.value) {
            true -> ToggleState.ENABLED
            false -> ToggleState.DISABLED
            null -> ToggleState.NOT_DECIDED_YET
        }
    }

    /**
     * Read raw consent preference and map to FeatureStatus.
     */
    private fun readChoiceState(): FeatureStatus {
        return when (prefs.consentChoice.value) {
            true -> FeatureStatus.ENABLED
            false -> FeatureStatus.DISABLED
            null -> FeatureStatus.NOT_DECIDED_YET
        }
    }

    /**
     * Determine payment method based on available email/phone and login state.
     */
    private fun buildPaymentMethod(): KycSupport? {
        val email = prefs.userEmail.value
        val phone = prefs.loginPhone.value
        // The credit-card flag wins even when email is null. After it comes a non-blank email,
        // then loginPhone rather than phoneNumber. For example, a blank email with loginPhone
        // "123" gives AccountTypePhone("123").
        return if (prefs.creditCardPaymentEnabled.value == true) {
            SsoAction(email)
        } else if (email != null && email.isNotBlank()) {
            AccountTypeEmail(email)
        } else if (phone != null && phone.isNotBlank()) {
            AccountTypePhone(phone)
        } else null
    }

    /** Submit updated profile fields to the backend (with OTP if given) */
    private suspend fun updateUserRemote(
        body: UpdateUserBody,
        oneTimePassword: String? = null
    ): Result2<NetworkError, LoginResult> =
        userService.updateUser(UpdateUser(body, oneTimePassword))


    /** Store the supplied CreditCard in preferences for later payments */
    override fun saveCreditCard(creditCard: CreditCard) {
        prefs.defaultCreditCard.value = creditCard
    }

    /** Signs out on this device: the stored session is cleared. */
    override suspend fun logout(): Result2<NetworkError, Unit> {
        clearLoginState()
        return Ok(Unit)
    }

    /** Clear all tokens and user identifiers (logout locally) */
    override fun clearLoginState() {
        // Clearing userState first makes corporateUserState emit null without a network call.
        userState.value = null
        with(prefs) {
            userUuid.clear()
            bankingAccountUuid.clear()
            userId.clear()
            creditCardPaymentEnabled.clear()
            userEmail.clear()
            userFirstName.clear()
            userLastName.clear()
            userTitle.clear()
            userPhoneNumber.clear()
            userBirthday.clear()
            userAvatar.clear()
            loginPhone.clear()
            loggedIn.clear()
            sharingCache.clear()
            personalAccount.clear()
            companyFeatures.clear()
        }
        // The reset goes through the setters, so the prefs and the exposed flows change together.
        // NOT_DECIDED_YET is stored as null.
        setSharingChoice(ToggleState.NOT_DECIDED_YET)
        setConsentChoice(FeatureStatus.NOT_DECIDED_YET)
    }

    /** Log in with the given token through the client without auth header */
    override suspend fun authenticateWithToken(token: String) =
        userServiceWithoutAuth.getCurrentUserWithToken(token)

    /**
     * True when a gift web app URL is configured and any company
     * of the corporate user has an enabled feature.
     */
    override fun applyConfiguration(configuration: Configuration?): Boolean {
        // The gift URL is only checked for presence. A null configuration, URL or corporate user
        // gives false.
        val giftWebApp = configuration?.urls?.giftWebApp ?: return false
        return getCorporateUser()?.companies?.any { it.programs.anyEnabled() } ?: false

    }

    /** StateFlow of user's consent-toggle state (ENABLED/DISABLED/NOT_DECIDED_YET) */
    override fun getSharingChoice(): MutableStateFlow<ToggleState> = featureState

    /**
     * This flow starts eagerly with null. It stays null until the corporate fetch for the current
     * user completes or fails.
     */
    override fun observeCorporateUser(): StateFlow<CorporateCoreUser?> = corporateUserState

    /** StateFlow of the user's consent choice */
    override fun getConsentChoice(): MutableStateFlow<FeatureStatus> = choiceState

    /** StateFlow of the current core::User or null if not logged in */
    override fun getUserState(): MutableStateFlow<User?> = userState

    /** Request a confirmation code for the user */
    override suspend fun resendConfirmation(): Result2<NetworkError, Unit> =
        userService.requestConfirmationCode()

    /** Update only the avatar URL on the user profile */
    override suspend fun uploadAvatar(avatar: String): Result2<NetworkError, User> {
        val upd = UpdateUserBody(
            avatar = UpdatePicture(key = avatar)
        )
        // Only the avatar is sent. On success the whole returned user replaces the stored one.
        return updateUserRemote(upd).map { loginResult ->
            loginResult.getUser().also {
                saveUser2(it)
            }
        }
    }

    /** Directly set the in-memory user and persist it */
    override suspend fun saveUser(user: User) {
        saveUser2(user)
    }

    /** Fetch the current user; on success load company features and save the user */
    override suspend fun fetchCurrentUser(): Result2<NetworkError, LoginResult> =
        userService.getCurrentUser().apply {
            if (this is Ok) {
                // Both tasks run concurrently in a child scope, and login returns only after both
                // finish. If either throws, the other is cancelled and the exception propagates to
                // the caller.
                coroutineScope {
                    listOf(
                        async { loadCompanyFeatures(this@apply.value.getUser()) },
                        async { saveUser2(this@apply.value.getUser()) }
                    ).awaitAll()
                }
            }
        }


    /**
     * Convenience: get cached or fetch user, else null.
     */
    override suspend fun getCachedUser(): User? {
        // First, check if the user is already loaded in memory
        getUser()?.let { return it }
        // The login result is ignored. On failure userState is unchanged, so this returns whatever
        // getUser held, usually null.
        fetchCurrentUser()
        return getUser()
    }

    /** Send the user's profile fields to the backend and save the updated user */
    override suspend fun updateUser(user: User): Result2<NetworkError, LoginResult> {
        val upd = UpdateUserBody(
            firstName = user.firstName, lastName = user.lastName, phoneNumber = user.phoneNumber,
            email = user.email,
            nickcame = user.getNickname(), jobTitle = user.jobTitle
        )
        // user.emailOTP is sent as the one-time password. The local copy is replaced only on
        // success.
        return updateUserRemote(upd, user.emailOTP).apply {
            if (this is Ok) {
                saveUser2(this@apply.value.getUser())
            }
        }
    }

    /** Trigger password recovery for the current user's email (empty when unknown) */
    override suspend fun verifyRecaptcha(recaptchaToken: String): Result2<NetworkError, String> =
        requestPasswordReset(getUser()?.email ?: "", recaptchaToken)

    /** flag determines "regular user" vs corporate session */
    override fun isCorporate(): Boolean = !prefs.personalAccount.value


    /** True if the logged-in flag is set in preferences */
    override fun isLoggedIn(): Boolean {
        return prefs.loggedIn.value
    }

    /** Synchronous accessor: return cached user or null */
    override fun getUser(): User? = userState.value

    /** Persist the user's consent choice (opt-in/out) */
    override fun setConsentChoice(choice: FeatureStatus) {
        prefs.consentChoice.value = when (choice) {
            FeatureStatus.ENABLED -> true
            FeatureStatus.DISABLED -> false
            FeatureStatus.NOT_DECIDED_YET -> null
        }
        updateChoiceState()
    }

    /** Fetch the current user and return only the user from the login result */
    override suspend fun fetchUser(): Result2<NetworkError, User> =
        fetchCurrentUser().map { it.getUser() }

    /** Always read credit card cached in prefs (for payment flows) */
    override fun getCreditCard(): CreditCard? = prefs.defaultCreditCard.value

    override fun clearCreditCard() {
        // Only a flag is set here. The card stored in prefs is left as is, so getCreditCard still
        // returns it.
        prefs.creditCardCleared.value = true
    }

    /** Trigger the password-recovery service
     * with the user's email + recaptcha token */
    override suspend fun requestPasswordReset(email: String, recaptchaToken: String): Result2<NetworkError, String> =
        passwordService.recoverPassword(RecoverPasswordBody(email, recaptchaToken))
            .map { it.result?.info?.message.orEmpty() }

    /** Update the user's preference for sharing personal data */
    override fun setSharingChoice(choice: ToggleState) {
        prefs.sharingChoice.value = when (choice) {
            ToggleState.ENABLED -> true
            ToggleState.DISABLED -> false
            ToggleState.NOT_DECIDED_YET -> null
        }
        updateFeatureState()
    }

    /** Synchronous accessor of the corporate-linked CorporateCoreUser data */
    override fun getCorporateUser(): CorporateCoreUser? = observeCorporateUser().value

    override fun clearCache() {
        prefs.loggedIn.value = true
    }

    override fun startSession() {
        val currentSharing = getSharingChoice().value
        val currentConsent = getConsentChoice().value
        // Sharing and consent both flip together. If both are ENABLED, both become DISABLED; any
        // other mix makes both ENABLED. For example, sharing ENABLED with consent NOT_DECIDED_YET
        // gives ENABLED for both.
        val currentPermission = currentSharing == ToggleState.ENABLED && currentConsent == FeatureStatus.ENABLED
        setSharingChoice(if (currentPermission) ToggleState.DISABLED else ToggleState.ENABLED)
        setConsentChoice(if (currentPermission) FeatureStatus.DISABLED else FeatureStatus.ENABLED)
    }

    override fun stopSession() {
        prefs.personalAccount.save(false, false)
    }

    override fun getSessionState(): StateFlow<KycSupport?> {
        // The returned flow is already shared eagerly in the given scope. Every caller sees the
        // same latest value.
        return paymentMethodState
    }

    override fun observeUser(): Flow<User?> = userFlow
}
