/*
 * Keeps the latest KYC status in a state flow and combines it with a feature flag to decide
 * whether verification is still required. An init coroutine reloads the status through submitKyc
 * each time the observed user emits, and refreshKyc reloads it after completing KYC. startKyc
 * picks one of two remote paths by the kind of user data and returns either the redirect URL or
 * the network error. Tokens are read from preferences at call time.
 */
package app.wallet3

import app.prefs.PreferenceKeys
import app.remote.CardWalletRepository
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.discardValue
import app.result.toOk
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.kyc.KycState
import hr.vellenex.core.ws.KycRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kyc.KycRepository
import verification.status.DocumentRequirementStatus

class KycVerificationRepository(
    private val kycService: KycRepository,
    private val neobankService: CardWalletRepository,
    private val prefs: PreferenceKeys,
    private val userRepository: UserSessionManager,
    private val featuresRepository: NeoFeaturesRepository,
    scope: CoroutineScope
) : KycService {
    /**
     * Null until the first successful status load; a failed load leaves the previous value in
     * place.
     */
    private val kycState = MutableStateFlow<KycState?>(null)
    /**
     * The feature flag. The repository is built before the feature flags arrive, so the flag is
     * read again each time the KYC flows are asked for.
     */
    private val kycFeatureEnabled = MutableStateFlow(featuresRepository.isNeoFeatureEnabledSync { isKycVisible })

    /**
     * Rewrites the cached flag from the features repository; the combine below reacts only when
     * the value actually changes, since state flows drop equal values.
     */
    private fun readKycFeature() = kycFeatureEnabled.apply { value = featuresRepository.isNeoFeatureEnabledSync { isKycVisible } }

    override val isVerified: StateFlow<Boolean> get() = readKycFeature()
    override fun observeKycState(): StateFlow<KycState?> = kycState

    /**
     * Returns the derived flow and re-reads the flag as a side effect, so a newer flag reaches the
     * flow asynchronously rather than in this call's current value.
     */
    override val isKycRequired: StateFlow<Boolean> get() = kycVerificationRequired.also { readKycFeature() }

    /**
     * Stays false until a status arrives, because nulls are filtered out before the combine. For
     * example, VERIFIED with the flag on gives false, any other status with the flag on gives
     * true, and the flag off gives false.
     */
    private val kycVerificationRequired: StateFlow<Boolean> = kycState
        .mapNotNull { it?.status }
        .combine(kycFeatureEnabled) { docStatus, kycRequired ->
            val isDocumentsCheckComplete = when (docStatus) {
                DocumentRequirementStatus.PENDING,
                DocumentRequirementStatus.VERIFIED -> true
                else -> false
            }

            return@combine !isDocumentsCheckComplete && kycRequired
        }
        .stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * Eager snapshot of the user for submitUserDataKyc; it is null before the first emission,
     * which makes that path skip the profile update.
     */
    private val currentUser = userRepository.observeUser().stateIn(scope, SharingStarted.Eagerly, null)

    init {
        scope.launch {
            // Each user emission, even one with the same uuid, triggers a status reload whose
            // result is ignored.
            userRepository.observeUser()
                .map { it?.uuid }
                .collect {
                    submitKyc()
                }
        }
    }

    override suspend fun startKyc(
        redirectionUrl: String,
        userData: KycService.KycUserData
    ): Result2<NetworkError, String> {
        return when (userData) {
            is KycService.KycUserData.Partial ->
                submitUserDataKyc(redirectionUrl, userData)

            is KycService.KycUserData.Full ->
                submitRedirectKyc(redirectionUrl, userData)
        }
    }

    private suspend fun submitRedirectKyc(
        redirectionUrl: String,
        userData: KycService.KycUserData.Full
    ): Result2<NetworkError, String> {
        // The full-data path authenticates with the user uuid; a missing preference sends an empty
        // token.
        val token = prefs.userUuid.value ?: ""
        val request = buildKycRequest(userData, redirectionUrl)

        return when (val result = neobankService.startKyc(token, request)) {
            is Ok -> Ok(result.value.url)
            is Err -> result
        }
    }

    private suspend fun submitUserDataKyc(
        redirectionUrl: String,
        userData: KycService.KycUserData.Partial
    ): Result2<NetworkError, String> {
        val localUser = currentUser.value

        // Updates the stored profile first only when a local user exists and isDifferentFrom
        // reports a change; otherwise it continues with success.
        val setupResult = if (localUser == null || !userData.isDifferentFrom(localUser)) {
            Unit.toOk()
        } else {
            userRepository
                .updateUser(applyUserData(localUser, userData))
                .discardValue()
        }

        // A failed profile update is returned as is, and KYC is not started.
        val startKycResult = when (setupResult) {
            is Err -> setupResult
            is Ok -> {
                // This path uses the banking account uuid rather than the user uuid.
                val bearerToken = prefs.bankingAccountUuid.value ?: ""
                kycService.startKyc(bearerToken, redirectionUrl)
            }
        }

        return when (startKycResult) {
            is Ok -> Ok(startKycResult.value.url)
            is Err -> startKycResult
        }
    }


    /**
     * Copies the user and replaces only the names and the birthday, formatted with the same
     * formatter that buildKycRequest uses.
     */
    private fun applyUserData(existingUser: User, data: KycService.KycUserData.Partial) = existingUser.copy(
        firstName = data.firstName,
        lastName = data.lastName,
        birthday = User.dateFormatter.format(data.dateOfBirth)
    )

    private fun buildKycRequest(
        userData: KycService.KycUserData.Full,
        redirectionUrl: String
    ) = KycRequest(
        redirectionUrl = redirectionUrl,
        firstName = userData.firstName,
        lastName = userData.lastName,
        street = userData.street,
        street2 = userData.street2,
        zipCode = userData.zipCode,
        city = userData.city,
        country = userData.country,
        fiscalCode = userData.fiscalCode,
        isUSPerson = userData.isUSPerson,
        birthday = User.dateFormatter.format(userData.dateOfBirth)
    )

    /**
     * Loads the KYC state into [observeKycState]; returns an error if the load failed.
     */
    override suspend fun submitKyc(): Result2<NetworkError, Unit> {
        val result = kycService.getKycStatus()
        // Only a successful fetch overwrites the state, which also feeds isKycRequired.
        if (result is Ok) {
            kycState.value = result.value
        }
        return result.discardValue()
    }

    override suspend fun refreshKyc(): Result2<NetworkError, Unit> {
        val token = prefs.bankingAccountUuid.value ?: ""

        val result = kycService.completeKyc(token)
        // The reload's own result is ignored; callers see only whether completion succeeded.
        if (result is Ok) {
            submitKyc()
        }
        return result
    }
}
