/*
 * Runs the KYC screen flow: it builds a prefilled personal-data form from the current user,
 * submits it through KycService, and sends redirect or intent events and screen states to the UI.
 * onCreate picks the first screen, and onResume calls close() while the user is not verified. User
 * actions then move screenState between incentive, form and loading states. A successful
 * submission emits a Redirect with the URL returned by startKyc and then closes. formData and
 * kycEnabled are collected eagerly in viewModelScope, so submitForm and onCreate can read their
 * current values synchronously.
 */
package hr.vellenex.kyc

import app.kyc.analytics.KycEvents
import android.content.Intent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.config.EnvironmentConfig
import app.featuretoggle.OpsToggle
import app.featuretoggle.RemoteToggles
import kyc.form.PersonalData
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Configuration
import hr.vellenex.core.remotemodels.User
import java.util.Locale
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.pot.PotMode
import app.wallet3.CardActionController
import app.wallet3.ConfigurationRepository
import app.wallet3.KycService
import app.wallet3.TransactionAction
import app.wallet3.UserSessionManager
import app.result.Err
import app.result.Ok
import app.result.Result2
import verification.status.DocumentRequirementStatus
import app.util.TimeSource

@StabilityInferred(parameters = 0)
class KycViewModel(
    private val redirectIntent: Intent?,
    private val ubbleData: KycRedirectData?,
    private val useCase: PotMode?,
    private val kycRepository: KycService,
    private val scaRepository: CardActionController,
    userRepository: UserSessionManager,
    environmentResolver: EnvironmentConfig,
    private val kycLogger: KycEvents,
    configurationRepository: ConfigurationRepository,
    private val opsToggles: RemoteToggles,
    private val khronos: TimeSource,
) : KycLifecycleObserver() {

    /**
     * Read once at construction and passed as the first argument of every startKyc call.
     */
    private val environment: String = environmentResolver.kycRedirectUrl

    /**
     * Takes only the contact URL from each configuration value; onNoValidIdCard reads just the
     * first one.
     */
    private val urlFlow: Flow<String?> = ConfigUrlFlow(
        configurationRepository.configurationState,
    )

    /**
     * Collected eagerly so that onCreate can read .value without suspending; it reads false until
     * isKycRequired first emits.
     */
    private val kycEnabled: StateFlow<Boolean> =
        kycRepository.isKycRequired
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * With no replay and a one-slot buffer that drops the oldest value, emit never suspends. An
     * event emitted while nothing collects is lost.
     */
    override val events = MutableSharedFlow<KycEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Stays NoScreen until onCreate or a user action emits another state.
     */
    override val screenState = MutableStateFlow<KycScreenState>(KycScreenState.NoScreen)

    /**
     * Null until the first non-null user arrives; repeated equal users do not rebuild the form.
     */
    override val formData: StateFlow<PersonalData?> =
        FormDataFlow(userRepository.observeUser().filterNotNull().distinctUntilChanged(), this).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            null,
        )

    /**
     * Going back from the form shows the incentive screen again, recomputed from the current KYC
     * state.
     */
    override fun onKycFormBackPressed() {
        viewModelScope.launch {
            screenState.emit(computeUiState())
        }
    }

    override fun submitForm(kycFormData: PersonalData) {
        viewModelScope.launch {
            // Loading is shown before any suspending work, so it covers the activation wait and
            // the submission.
            screenState.emit(KycScreenState.KycForm(isLoading = true))
            // Only a form that differs from the prefilled value waits for the activation and runs the user
            // info update before submitting. While formData is still null (no user yet), every
            // submission counts as changed.
            if (kycFormData != formData.value) {
                awaitActivation()
                scaRepository.handleAction(TransactionAction.UPDATE_USER_INFO)
            }
            // toSubmitData returns null when a required field is missing; error() then throws
            // IllegalStateException inside this coroutine.
            val kycUserData = kycFormData.toSubmitData()
                ?: error("Cannot launch kyc process because userData is null")
            // submitKyc itself emits the redirect and closes the screen on success.
            val kycState = submitKyc(userData = kycUserData)
            // On failure the form comes back without loading, so the user can submit again; on
            // success submitKyc has already redirected and closed.
            if (kycState is Err) {
                (kycState.error as? NetworkError)?.describeError()
                screenState.emit(KycScreenState.KycForm(isLoading = false))
            }
        }
    }

    override fun onNoValidIdCard() {
        viewModelScope.launch {
            // Suspends until configuration emits once; a missing contact URL means no redirect is
            // sent.
            val url = urlFlow.first() ?: return@launch
            events.emit(KycEvent.Redirect(url))
        }
    }

    override fun onVerifiedClicked() {
        viewModelScope.launch {
            // Switches from the incentive screen to the form, not loading.
            screenState.emit(KycScreenState.KycForm(isLoading = false))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModelScope.launch {
            // Branch order matters: redirect data wins over everything. A missing KYC state is
            // only logged and leaves the screen at NoScreen. The intent is launched only while
            // kycEnabled currently reads false.
            when {
                ubbleData != null -> handleRedirectData(ubbleData)
                kycRepository.observeKycState().value == null -> kycLogger.onKycStateMissing()
                redirectIntent != null && !kycEnabled.value ->
                    events.emit(KycEvent.LaunchIntent(redirectIntent))
                else -> screenState.emit(computeUiState())
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (!kycRepository.isVerified.value) {
            close()
        }
    }

    /**
     * Every redirect is logged, but only one still processing shows the live result screen and
     * refreshes KYC.
     */
    private suspend fun handleRedirectData(ubbleData: KycRedirectData) {
        kycLogger.onKycRedirect(ubbleData)
        if (!ubbleData.isProcessing) {
            return
        }
        screenState.emit(KycScreenState.ResultKycLive)
        val refreshResult = kycRepository.refreshKyc()
        // A successful refresh needs no further step here; a failed one is only described.
        if (refreshResult is Err) {
            refreshResult.error.describeError()
        }
    }

    /**
     * Only a PENDING status gives IncentivePending; any other status, or no state at all, gives
     * the incentive with the use case subtitle. A null use case falls back to PotMode.UNKNOWN.
     */
    private fun computeUiState(): KycScreenState =
        if (kycRepository.observeKycState().value?.status == DocumentRequirementStatus.PENDING) {
            KycScreenState.IncentivePending
        } else {
            KycScreenState.Incentive(description = (useCase ?: PotMode.UNKNOWN).subtitleRes)
        }

    /**
     * Returns startKyc's result unchanged; an Ok value is the URL sent in the Redirect event.
     */
    private suspend fun submitKyc(userData: KycService.KycUserData): Result2<NetworkError, String> {
        val submitResult = kycRepository.startKyc(environment, userData)
        if (submitResult is Ok) {
            events.emit(KycEvent.Redirect(submitResult.value))
            close()
        }
        if (submitResult is Err) {
            submitResult.error.describeError()
        }
        return submitResult
    }

    /**
     * A null return marks the form as incomplete. For Full, street, zipCode, city, country and
     * fiscalCode must be set, and a missing street2 becomes "". Example: a Full form with zipCode
     * null returns null. For Partial, all three fields must be set.
     */
    private fun PersonalData.toSubmitData(): KycService.KycUserData? { return when (this) {
        is PersonalData.Full -> {
            KycService.KycUserData.Full(
                lastName,
                firstName,
                dateOfBirth,
                street ?: return null,
                street2.orEmpty(),
                zipCode ?: return null,
                city ?: return null,
                country ?: return null,
                fiscalCode ?: return null,
                isUSPerson = isUSPerson,
            )
        }

        is PersonalData.Partial -> {
            KycService.KycUserData.Partial(
                lastName ?: return null,
                firstName ?: return null,
                dateOfBirth ?: return null,
            )
        }
    } }

    /**
     * Passes each configuration value on as its contact URL without filtering, so nulls reach
     * collectors.
     */
    private class ConfigUrlFlow(
        private val flow: Flow<Configuration?>,
    ) : Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            flow.collect(ConfigUrlCollector(collector))
        }

        private class ConfigUrlCollector(
            private val collector: FlowCollector<String?>,
        ) : FlowCollector<Configuration?> {
            override suspend fun emit(value: Configuration?) {
                collector.emit(value?.urls?.contact)
            }
        }
    }

    /**
     * Holds the view model so that each user emission reads the current toggle and clock.
     */
    private class FormDataFlow(
        private val flow: Flow<User>,
        private val viewModel: KycViewModel,
    ) : Flow<PersonalData?> {
        override suspend fun collect(collector: FlowCollector<PersonalData?>) {
            flow.collect(FormDataCollector(collector, viewModel))
        }

        private class FormDataCollector(
            private val collector: FlowCollector<PersonalData?>,
            private val viewModel: KycViewModel,
        ) : FlowCollector<User> {
            override suspend fun emit(value: User) {
                // The toggle is checked again for every user value, so flipping it changes the
                // next form built.
                val data = if (viewModel.opsToggles.isEnabled(OpsToggle.NewKycForm)) {
                    // The new form starts with empty address fields and France as country.
                    PersonalData.Full(
                        firstName = value.firstName.orEmpty(),
                        dateOfBirth = value.parseBirthday() ?: viewModel.khronos.localDate(),
                        lastName = value.lastName.orEmpty(),
                        null,
                        null,
                        null,
                        null,
                        Locale.FRANCE.country,
                        Locale.FRANCE.country,
                        false,
                    )
                } else {
                    // Missing names or birthday stay null here and are rejected later by
                    // toSubmitData.
                    PersonalData.Partial(
                        lastName = value.lastName,
                        firstName = value.firstName,
                        dateOfBirth = value.parseBirthday(),
                    )
                }
                collector.emit(data)
            }
        }
    }
}
