/*
 * Drives a mobility wallet onboarding screen: it loads the wallet's attestation text, builds one
 * UI state from two checkbox flags, the dialog flag and a CGPS lookup, and activates the wallet on
 * request. The UI writes the flags through the setters, and uiStateFlow re-emits whenever any of
 * them changes. activate reads the flags when it is called, so the checkboxes must be set before
 * calling it. In replay mode both checkboxes are hidden and activation skips every check and
 * repository call. Activation progress and results are published through uiEvents.
 */
package mobility.onboarding

import androidx.lifecycle.viewModelScope
import app.result.Err
import app.result.Ok
import app.result.getOrElse
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import java.util.EnumSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.KycService
import app.wallet3.WalletRepository
import verification.status.DocumentRequirementStatus

/**
 * [MobilityOnBoardingViewModel] that loads the attestation text for a wallet and activates
 * the mobility wallet once both checkboxes have been accepted.
 */
class WalletKycViewModel(
    private val wallet: Wallet,
    private val walletRepository: WalletRepository,
    private val isReplay: Boolean,
    kycRepository: KycService,
) : MobilityOnBoardingViewModel() {

    /**
     * KYC submission starts as soon as the view model is created and runs in viewModelScope, so it
     * is cancelled if the view model is cleared first; its result is not used.
     */
    init {
        viewModelScope.launch {
            kycRepository.submitKyc()
        }
    }

    /**
     * The attestation is fetched only when documentState is first collected, because sharing
     * starts Lazily, and the value is then kept for the view model's lifetime; until then
     * collectors see Loading.
     */
    private val attestationState = flow {
        val result = walletRepository.getAttestation(wallet.walletId)
        if (result is Ok) {
            emit(LoadState.Retrieved(result.value.text))
        }
        if (result is Err) {
            emit(LoadState.NotRetrieved)
        }
    }.stateIn(viewModelScope, started = SharingStarted.Lazily, initialValue = LoadState.Loading)

    private val screenState = MutableStateFlow<ActivationState>(ActivationState.NotActivated)
    private val dialogVisible = MutableStateFlow(false)
    private val cgpsAccepted = MutableStateFlow(false)
    private val attestationAccepted = MutableStateFlow(false)

    /**
     * Maps the KYC state to true only for NOT_STARTED or NOT_VERIFIED; a null state or any other
     * status gives false.
     */
    private val kycStatusFlow: Flow<Boolean> =
        kycRepository.observeKycState().map { state ->
            when (state?.status) {
                DocumentRequirementStatus.NOT_STARTED,
                DocumentRequirementStatus.NOT_VERIFIED,
                -> true
                else -> false
            }
        }

    /**
     * Emits whether any mobility wallet exists, archived ones included; refreshWallets runs before
     * the first value of each collection.
     */
    private val hasWalletsFlow: Flow<Boolean> =
        walletRepository
            .wallets(
                walletTypes = EnumSet.of(WalletType.MOBILITY),
                archived = true,
            ).map { it.isNotEmpty() }
            .onStart { walletRepository.refreshWallets() }

    /**
     * combine emits nothing until all four sources have a value, so no state appears before
     * getCgpsItem returns; a failed lookup gives a null cgpsUrl. For example, attestation true and
     * CGPS false give canActivate false, while replay gives true.
     */
    private val uiStateFlow = combine(
        attestationAccepted,
        cgpsAccepted,
        dialogVisible,
        flow {
            emit(walletRepository.getCgpsItem(wallet))
        },
    ) { attestation, cgpsTerms, dialog, cgps ->
        MobilityOnBoardingState(
            0,
            cgpsUrl = cgps.getOrElse(null)?.url,
            hasAcceptedAttestation = attestation,
            hasAcceptedCGPS = cgpsTerms,
            isCGPSCheckboxVisible = !isReplay,
            isAttestationCheckboxVisible = !isReplay,
            canActivate = (attestation && cgpsTerms) || isReplay,
            isShowingAttestation = dialog,
        )
    }

    override val documentState: StateFlow<LoadState> get() = attestationState

    override val state: Flow<MobilityOnBoardingState> get() = uiStateFlow

    override fun setAttestationAccepted(checked: Boolean) {
        attestationAccepted.value = checked
    }

    /**
     * This only shows the dialog; the wallet is changed in activate.
     */
    override fun showAttestation() {
        dialogVisible.value = true
    }

    override fun setCgpsAccepted(checked: Boolean) {
        cgpsAccepted.value = checked
    }

    override fun dismissAttestation() {
        dialogVisible.value = false
    }

    /**
     * Returns the same MutableStateFlow as screenState, so writes made in activate reach its
     * collectors; it starts as NotActivated.
     */
    override val uiEvents: MutableStateFlow<ActivationState> get() = screenState

    /**
     * Activates the wallet and then accepts its attestation when both checkboxes are accepted;
     * replays are reported as activated right away.
     */
    override fun activate() {
        viewModelScope.launch {
            if (isReplay) {
                uiEvents.value = ActivationState.Activated
                return@launch
            }

            val isAttestationChecked = attestationAccepted.value
            val isCgpsChecked = cgpsAccepted.value
            // If either box is unchecked, the state returns to NotActivated and no repository call
            // is made.
            if (!isCgpsChecked || !isAttestationChecked) {
                uiEvents.value = ActivationState.NotActivated
                return@launch
            }

            // Activating is published before the network call so the UI can show progress while
            // activateWallet runs.
            uiEvents.value = ActivationState.Activating

            val activationResult = walletRepository.activateWallet(wallet.walletId)
            // The attestation is accepted only after the activation succeeds; an activation error is
            // passed on as the result, so both failures end in NotActivated.
            val result = when (activationResult) {
                is Ok -> walletRepository.updateAttestation(wallet.walletId)
                is Err -> activationResult
            }
            if (result is Ok) {
                uiEvents.value = ActivationState.Activated
            }
            // Only a NetworkError is shown to the user; any other error just leaves the state at
            // NotActivated.
            if (result is Err) {
                uiEvents.value = ActivationState.NotActivated
                (result.error as? NetworkError)?.let { showNetworkError(it, false) }
            }
        }
    }
}
