/*
 * Runs a physical-card order as a list of steps, with an index that picks the current one.
 * settingsFlow requests shipping settings when it is collected. stepsFlow combines those settings
 * with the submitted address and the observed user to build the steps. uiState combines the steps
 * with stepIndex and is shared eagerly, starting at Loading. Step actions move the index forward
 * only when called from the current step, and the summary action either sends the user to the PIN
 * step or activates the card, emitting LeaveFlow on success.
 */
package app.card.physical

import androidx.lifecycle.viewModelScope
import app.card.list.toDesign
import app.card.physical.OrderFlowViewModel.UiState.Loaded.Step as ShippingFlowStep
import app.card.physical.OrderFlowViewModel.UiState.Loaded.Step.PhysicalCardOnBoarding as PhysicalCardStep
import app.card.physical.OrderFlowViewModel.UiState.Loaded.Step.PinCustomization as PinStep
import app.card.physical.OrderFlowViewModel.UiState.Loaded.Step.ShippingAddress as ShippingAddressStep
import app.card.physical.OrderFlowViewModel.UiState.Loaded.Step.Summary as SummaryStep
import cardorder2.OrderCardSummaryData
import app.common.StringValue
import app.resources2.StringResources.ResourceIds
import app.result.Err
import app.result.Ok
import app.result.getOrElse
import app.userformat.formattedFullName
import app.wallet3.ActivationState
import app.wallet3.CardActionController
import app.wallet3.WelraRixService
import app.wallet3.TransactionAction
import app.wallet3.TransactionSealing
import app.wallet3.UserSessionManager
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import hr.vellenex.core.remotemodels.welrarix.ShippingSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ShippingAddressViewModel(
    private val scaRepository: CardActionController,
    private val welraRixRepository: WelraRixService,
    private val scaToken: TransactionSealing?,
    private val card: LunchrCard,
    userRepository: UserSessionManager,
) : OrderFlowViewModel() {
    /**
     * Set by submitPinCode. While it is null or blank, continueFromSummary redirects to the PIN
     * step whenever that step exists.
     */
    private var pinCode: String? = null
    /**
     * Null until submitShippingAddress is called. The steps then fall back to the address from the
     * settings, then to empty, but continueFromSummary will not activate the card while this is
     * null.
     */
    private val shippingAddressFlow: MutableStateFlow<CardOrderShippingAddress?> = MutableStateFlow(null)

    private val settingsFlow: Flow<ShippingSettings> =
        flow {
            // On failure nothing is emitted, so combine never produces steps and uiState stays
            // Loading. Only a NetworkError is shown.
            val result = welraRixRepository.getShippingSettings(card)
            if (result is Ok) {
                emit(result.value)
            }
            ((result as? Err)?.error as? NetworkError)?.let { showNetworkError(it, false) }
        }

    /**
     * Can go past the end of the list; uiState coerces it into range when it is displayed.
     */
    private val stepIndex = MutableStateFlow(0)

    private val stepsFlow: Flow<List<ShippingFlowStep>> =
        combine(
            settingsFlow,
            shippingAddressFlow,
            userRepository.observeUser(),
        ) { settings, address, user ->
            val shippingAddress = address ?: settings.shippingAddress ?: CardOrderShippingAddress.empty
            // listOfNotNull drops the PIN step when the PIN cannot be customized. With a
            // customizable PIN the summary is at index 3; without one it is at index 2.
            listOfNotNull(
                PhysicalCardStep(card),
                PinStep.takeIf { settings.isPinCodeCustomizable },
                ShippingAddressStep(shippingAddress),
                SummaryStep(
                    OrderCardSummaryData(
                        cardDesign = card.design.toDesign(),
                        cardScheme = card.scheme,
                        shippingDelayDays = 7,
                        shippingAddressFullName = user?.formattedFullName().orEmpty(),
                        shippingAddress = shippingAddress,
                    ),
                ),
            )
        }

    /**
     * A back title and the back and leave flags appear only after the first step. An index of 5
     * with four steps shows step 3.
     */
    private val uiState: StateFlow<UiState> =
        combine(stepsFlow, stepIndex) { steps, index ->
            UiState.Loaded(
                steps = steps,
                title =
                    if (index > 0) {
                        StringValue.ResourceString(ResourceIds.backLabel)
                    } else {
                        null
                    },
                currentStep = index.coerceIn(0, steps.size - 1),
                canLeaveFlow = index > 0,
                canGoPreviousStep = index > 0,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, UiState.Loading)

    private val eventFlow = MutableSharedFlow<SideEffect>()

    override fun observeState(): StateFlow<UiState> = uiState

    override fun observeEffects(): MutableSharedFlow<SideEffect> = eventFlow

    override fun submitShippingAddress(address: CardOrderShippingAddress) {
        shippingAddressFlow.value = address
        advanceStep(ShippingAddressStep::class.java)
    }

    /**
     * Steps back one place. At the first step it hands off to goToPreviousStep, which emits
     * ContinueShopping instead.
     */
    override fun confirmCardDetails() { if (stepIndex.value > 0) stepIndex.value-- else goToPreviousStep() }

    override fun goToPreviousStep() {
        viewModelScope.launch { eventFlow.emit(SideEffect.ContinueShopping()) }
    }

    /**
     * If no address step is found, the index is left unchanged.
     */
    override fun editShippingAddress() { stepIndex.value = currentSteps().indexOfFirst { it is ShippingAddressStep }.takeIf { it >= 0 } ?: return }

    override fun requestLeaveFlow() {
        advanceStep(PhysicalCardStep::class.java)
    }

    override fun continueFromSummary() {
        if (moveToPinStep()) return
        viewModelScope.launch {
            // The constructor token wins over a loaded one. With neither, the coroutine ends
            // silently.
            val token = scaToken ?: loadScaToken() ?: return@launch
            val address = shippingAddressFlow.value ?: return@launch
            val result =
                welraRixRepository.activateCard(
                    sealing = token,
                    card = card,
                    address = address,
                    pinCode = pinCode,
                )
            if (result is Ok) {
                eventFlow.emit(SideEffect.LeaveFlow())
            }
            ((result as? Err)?.error as? NetworkError)?.let { failure ->
                showNetworkError(failure, false)
            }
        }
    }

    override fun submitPinCode(pinCode: String) {
        this.pinCode = pinCode
        advanceStep(PinStep::class.java)
    }

    /**
     * Empty while Loading, so advanceStep and editShippingAddress do nothing before the steps
     * arrive.
     */
    private fun currentSteps(): List<ShippingFlowStep> = (uiState.value as? UiState.Loaded)?.steps ?: emptyList()

    /**
     * Advances only if the exact class of the current step is callerStep. A call from a step that
     * is not current then cannot skip a step.
     */
    private fun advanceStep(callerStep: Class<out ShippingFlowStep>) {
        val step = currentSteps().getOrNull(stepIndex.value) ?: return
        if (step.javaClass != callerStep) return
        stepIndex.value++
    }

    private fun moveToPinStep(): Boolean {
        val pinIndex = currentSteps().indexOfFirst { it is PinStep }
        // Returns true after pointing the index at the PIN step. That happens only when the PIN is
        // missing or blank and a PIN step exists.
        if (pinCode?.isNotBlank() != true && pinIndex >= 0) {
            stepIndex.value = pinIndex
            return true
        }
        return false
    }

    // A transaction is sealed only on a device activated for SCA.
    private fun isScaRequired(): Boolean = scaRepository.state.value == ActivationState.ACTIVATED

    /**
     * When the device is not activated this returns null, so activation stops unless a token was
     * passed in.
     */
    private suspend fun loadScaToken(): TransactionSealing? {
        if (!isScaRequired()) return null
        val result = scaRepository.handleAction(TransactionAction.CARD_PHYSICAL_CONVERSION)
        ((result as? Err)?.error as? NetworkError)?.let { showNetworkError(it, false) }
        // An Err of any kind becomes null.
        return result.getOrElse(null)
    }
}
