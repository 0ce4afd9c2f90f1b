/*
 * Drives the wallet button for one card by combining four inputs into a single ScreenState: the
 * provider's readiness, whether the card is already in the wallet, a loading flag and a label from
 * cgpsService. Adding a card runs in a fixed order: wait for activation, authenticate through
 * handleAction, issue the card token, switch on online payments if they are off, provision, then
 * restore the online flag. A failure shows an error snackbar and is logged. A success, including a
 * user cancel, emits UiEvent.Empty.
 */
package samsungpay

import androidx.lifecycle.viewModelScope
import app.card.ProvisioningStatus
import app.result.Err
import app.result.Ok
import app.result.toErr
import app.result.toOk
import app.resources2.StringResources
import app.wallet3.CardActionController
import app.wallet3.CardService
import app.wallet3.TransactionAction
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import wallet.ui3.WalletButtonStatus

class SamsungPayCardViewModel(
    private val card: LunchrCard,
    private val samsungPayRepository: SamsungPayService,
    private val cardRepository: CardService,
    private val scaRepository: CardActionController,
    private val logger: SamsungPayEventListener
) : WalletScreenViewModel() {
    /**
     * Set only while the add flow runs. It is checked first, so Loading wins over every provider
     * status.
     */
    private val isLoading = MutableStateFlow(false)
    
    /**
     * On first collection it emits the loaded SMARTCARD_TOPUP label before any observed value,
     * then calls dismissCgps. The value becomes the second field of ScreenState.
     */
    private val walletAccountIds = cgpsService.observeCgps(CgpsType.SMARTCARD_TOPUP).onStart { 
        val label = cgpsService.loadCgpsLabel(CgpsType.SMARTCARD_TOPUP)
        emit(label)
        cgpsService.dismissCgps()
    }

    /**
     * Subscribing to the provider state calls verifyDevice first. The branches are checked from
     * the top, so a card already present while the provider reports NOT_SUPPORTED shows
     * Unavailable, not Added. The flow starts eagerly with Loading and a null id until all four
     * flows have emitted.
     */
    override val state: StateFlow<ScreenState> = combine(
        samsungPayRepository.state.onStart { samsungPayRepository.verifyDevice() },
        samsungPayRepository.observeCard(card),
        isLoading,
        walletAccountIds
    ) { providerState, googleCard, isLoading, clientWalletAccountId ->
        ScreenState(
            when {
                isLoading -> WalletButtonStatus.Loading
                providerState == ProvisioningStatus.NOT_READY_APP_NEED_UPDATE -> WalletButtonStatus.NeedsUpdate
                providerState == ProvisioningStatus.NOT_READY_SETUP_NOT_COMPLETED -> WalletButtonStatus.NeedsActivation
                providerState == ProvisioningStatus.NOT_SUPPORTED -> WalletButtonStatus.Unavailable
                googleCard != null -> WalletButtonStatus.Added
                else -> WalletButtonStatus.Ready
            },
            clientWalletAccountId
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, ScreenState(WalletButtonStatus.Loading, null))

    override val events = MutableSharedFlow<UiEvent>()

    override fun requestSetup() {
        samsungPayRepository.activateSamsungPay()
    }

    override fun goToUpdatePage() {
        samsungPayRepository.goToUpdatePage()
    }

    override fun addCard() {
        viewModelScope.launch {
            // Returns before the loading flag is set, so a declined activation leaves the button
            // state unchanged.
            if (!awaitActivation()) return@launch
            isLoading.value = true
            // An Err here ends the flow quietly: no snackbar and no failure log, only the loading
            // flag reset.
            when (val sa = scaRepository.handleAction(TransactionAction.GOOGLE_PAY)) {
                is Ok -> {
                    val result = when (val issued = cardRepository.issueCardToken(card, sa.value)) {
                        is Ok -> {
                            val (cardJsonModel, pin) = issued.value
                            // An already enabled card is provisioned as is; otherwise it is enabled
                            // for provisioning and disabled again afterwards.
                            val cardProvisionMeta = if (cardJsonModel.isOnlineEnabled) {
                                (cardJsonModel to false).toOk()
                            } else {
                                // The second value of the pair records whether online payments
                                // were switched on here, so the later steps know to switch them
                                // off again.
                                when (val enabled = cardRepository.setOnlinePaymentsEnabled(card.uuid, true)) {
                                    is Ok -> Ok(enabled.value to true)
                                    is Err -> enabled
                                }
                            }
                            when (cardProvisionMeta) {
                                is Ok -> {
                                    val (provisionedCard, enabledForProvisioning) = cardProvisionMeta.value
                                    // For example, a card with online payments off is enabled,
                                    // provisioned, then disabled again, whether provisioning
                                    // succeeds or fails.
                                    val provisionResult = samsungPayRepository.provisionCard(provisionedCard, pin)
                                    if (provisionResult is Ok) {
                                        logger.logSuccess(card)
                                    }
                                    // USER_CANCELED counts as success, so a cancelled provisioning
                                    // shows no snackbar and logs no failure. logSuccess is not
                                    // called either.
                                    val recovered = when (provisionResult) {
                                        is Ok -> provisionResult
                                        is Err -> when (provisionResult.error) {
                                            SamsungPayError.USER_CANCELED -> Unit.toOk()
                                            else -> provisionResult.error.toErr()
                                        }
                                    }
                                    when (recovered) {
                                        is Ok -> if (enabledForProvisioning) {
                                            // The result of this disable call becomes the flow's
                                            // result, so a failure here is reported even after a
                                            // successful provisioning.
                                            cardRepository.setOnlinePaymentsEnabled(card.uuid, false)
                                        } else {
                                            card.toOk()
                                        }
                                        is Err -> {
                                            // The result of the disable call is ignored here, and
                                            // the provisioning error is the one reported.
                                            if (enabledForProvisioning) cardRepository.setOnlinePaymentsEnabled(card.uuid, false)
                                            recovered
                                        }
                                    }
                                }
                                is Err -> cardProvisionMeta
                            }
                        }
                        is Err -> issued
                    }
                    when (result) {
                        is Err -> {
                            showSnackbar(StringResources.v3, isError = true)
                            // The error's toString becomes the reason string passed to the
                            // listener.
                            logger.logFailure(result.error.toString(), card)
                        }

                        is Ok -> {
                            events.emit(UiEvent.Empty())
                        }
                    }
                }
                is Err -> Unit
            }
            // Reached after both result paths and after an authentication error, so Loading is
            // cleared.
            isLoading.value = false
        }
    }
}
