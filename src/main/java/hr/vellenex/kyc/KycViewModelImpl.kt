/*
 * Drives a KYC screen through three flows the screen reads: form prefill data built from the user
 * flow, a screen state, and one-shot events that carry redirects. On create, exactly one path
 * runs: confirm an Ubble redirect when its data was passed in, log a fresh start when no KYC state
 * exists, forward a redirect intent when no KYC is in progress, or show a completed or rejected
 * result. Validating the form turns it into repository input and launches KYC. Success emits the
 * returned redirect value and finishes. Failure shows an alert and clears loading.
 */
package hr.vellenex.kyc

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import co.ConfigurationRepository
import co.KycRepository
import co.ScaOperation
import co.ScaRepository
import co.UserRepository
import go.OpsFeature
import go.OpsToggles
import h10.Failure
import h10.Ok
import h10.Result
import hm.EnvironmentResolver
import im.Alert
import java.util.Locale
import km.FeatureHelper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kx.KycUseCase
import nx.KycLogger
import qn.KycStatus
import qx.KycFormData
import yn.Khronos

internal class KycViewModelImpl(
    private val redirectIntent: Intent?,
    private val ubbleData: UbbleData?,
    private val useCase: KycUseCase?,
    private val kycRepository: KycRepository,
    private val scaRepository: ScaRepository,
    userRepository: UserRepository,
    environmentResolver: EnvironmentResolver,
    private val kycLogger: KycLogger,
    configurationRepository: ConfigurationRepository,
    private val opsToggles: OpsToggles,
    private val khronos: Khronos,
    private val featureHelper: FeatureHelper,
) : KycViewModel() {

    private val environment = environmentResolver.environment()
    private val baseUrlFlow: Flow<String?> = configurationRepository.configuration().map {
        it?.urls?.baseUrl
    }

    private val _kycInProgress: StateFlow<Boolean> = kycRepository.inProgress()
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    /**
     * One extra buffer slot with DROP_OLDEST means emit never suspends, and if the screen is not
     * collecting, an older unread event is replaced by the newer one.
     */
    private val _events = MutableSharedFlow<KycEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    private val _state = MutableStateFlow<KycScreenState>(KycScreenState.Idle)

    /**
     * Identical consecutive users are skipped, and the toggle is read again for each new user, so
     * the form shape can change between emissions; the value stays null until the first user
     * arrives.
     */
    private val _kycFormData: StateFlow<KycFormData?> = userRepository.userFlow()
        .distinctUntilChanged()
        .map { user ->
            if (opsToggles.isEnabled(OpsFeature.NewKycForm)) {
                // Missing names become empty strings and a missing birth date becomes today's date
                // from khronos; nationality and issuing country default to the France locale's
                // country code.
                KycFormData.Full(
                    lastName = user.lastName ?: "",
                    firstName = user.firstName ?: "",
                    birthDate = user.birthDate ?: khronos.today(),
                    isVerified = false,
                    nationality = Locale.FRANCE.country,
                    idNumber = null,
                    birthCity = null,
                    birthCityOther = null,
                    documentNumber = null,
                    issuingCountry = Locale.FRANCE.country,
                )
            } else {
                KycFormData.Short(
                    lastName = user.lastName,
                    firstName = user.firstName,
                    birthDate = user.birthDate,
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    override fun getEvents(): MutableSharedFlow<KycEvent> = _events

    override fun getUiState(): StateFlow<KycFormData?> = _kycFormData

    override fun getState(): MutableStateFlow<KycScreenState> = _state

    private fun computeScreenState(): KycScreenState {
        // Only PENDING counts as completed; any other status, or a null KYC state, yields Rejected
        // labelled by the use case, or by UNKNOWN when none was given.
        val isCompleted = kycRepository.kycState.value?.status == KycStatus.PENDING
        return if (isCompleted) {
            KycScreenState.Completed
        } else {
            KycScreenState.Rejected((useCase ?: KycUseCase.UNKNOWN).label())
        }
    }

    /**
     * Returns null as soon as any required field is missing, e.g. a Full form with birthCity null
     * gives null even if every other field is set; only birthCityOther falls back to an empty
     * string.
     */
    private fun KycFormData.toUserDataInput(): KycRepository.UserData? = when (val userData = this) {
        is KycFormData.Full -> {
            KycRepository.UserData.Complete(
                lastName = userData.lastName,
                firstName = userData.firstName,
                birthDate = userData.birthDate,
                birthCity = userData.birthCity ?: return null,
                birthCityOther = userData.birthCityOther ?: "",
                nationality = userData.nationality ?: return null,
                idNumber = userData.idNumber ?: return null,
                documentNumber = userData.documentNumber ?: return null,
                issuingCountry = userData.issuingCountry ?: return null,
                isVerified = userData.isVerified,
            )
        }

        is KycFormData.Short -> {
            // Destructuring takes Short's components in declaration order, so reordering its
            // properties would silently swap these values.
            val (lastName, firstName, birthDate) = userData
            KycRepository.UserData.Minimal(
                lastName = lastName ?: return null,
                firstName = firstName ?: return null,
                birthDate = birthDate ?: return null,
            )
        }
    }

    private suspend fun KycRepository.UserData.launchKycLive(): Result<Alert, String> {
        val result = kycRepository.launchKyc(environment, this)
        if (result is Ok) {
            // On Ok, the value is emitted as a redirect before finish(). On Failure, an alert is
            // shown. The result is returned so the caller can clear loading.
            _events.emit(KycEvent.Redirect(result.value))
            finish()
        }
        if (result is Failure) {
            showAlert(result.value)
        }
        return result
    }

    private suspend fun onUbbleKycRedirect(ubbleData: UbbleData) {
        kycLogger.logUbbleData(ubbleData)
        // The data is logged even when it is not ready, and in that case the state is left
        // unchanged.
        if (!ubbleData.isReady()) return
        _state.emit(KycScreenState.Redirecting)
        when (val result = kycRepository.confirmRedirect()) {
            is Failure -> showAlert(result.value)
            is Ok -> Unit
        }
    }

    override fun onKycFormBackPressed() {
        viewModelScope.launch {
            _state.emit(computeScreenState())
        }
    }

    override fun onKycFormValidate(formData: KycFormData) {
        viewModelScope.launch {
            _state.emit(KycScreenState.Loading(true))

            // An edited form, judged by KycFormData equality against the current prefill, calls
            // refreshUser and records an SCA user-info update before KYC is launched.
            if (formData != getUiState().value) {
                refreshUser()
                scaRepository.update(ScaOperation.UPDATE_USER_INFO)
            }

            // A form missing any required field throws here instead of launching KYC.
            val userData = formData.toUserDataInput()
                ?: throw IllegalStateException("Cannot launch kyc process because userData is null")

            when (userData.launchKycLive()) {
                is Ok -> Unit

                is Failure -> {
                    // Only failure clears loading; on success the screen is redirected and
                    // finished, so Loading(true) is left as is.
                    _state.emit(KycScreenState.Loading(false))
                }
            }
        }
    }

    override fun onNoValidIdCard() {
        viewModelScope.launch {
            // first() waits for the first configuration value; when it has no base URL, no event
            // is emitted.
            val baseUrl = baseUrlFlow.first() ?: return@launch
            _events.emit(KycEvent.Redirect(baseUrl))
        }
    }

    override fun onVerifiedClicked() {
        viewModelScope.launch {
            _state.emit(KycScreenState.Loading(false))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The checks run in order and the first that matches ends the coroutine.
        viewModelScope.launch {
            if (ubbleData != null) {
                onUbbleKycRedirect(ubbleData)
                return@launch
            }

            if (kycRepository.kycState.value == null) {
                kycLogger.logStart()
                return@launch
            }

            // _kycInProgress starts as false until the repository emits, so an early read treats
            // KYC as not in progress.
            if (redirectIntent != null && !_kycInProgress.value) {
                _events.emit(KycEvent.RedirectIntent(redirectIntent))
                return@launch
            }

            _state.emit(computeScreenState())
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Checked on every resume, so the screen closes whenever the feature becomes unavailable.
        if (!featureHelper.isAvailable()) finish()
    }
}
