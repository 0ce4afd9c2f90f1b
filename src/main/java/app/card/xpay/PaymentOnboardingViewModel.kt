/*
 * Builds the wallet-setup screen state for one card from Samsung Pay readiness, Google Pay
 * readiness and the user's wallet choice. The constructor picks a readiness flow for each wallet
 * from the onboarding context: it uses the live flow, or a fixed false when the user came from the
 * other wallet. A combine turns the three inputs into a setup title, a not-available state or an
 * explanation, and stateIn shares the result eagerly in viewModelScope. selectWallet feeds the
 * choice input, and refresh emits an FAQ link through effects.
 */
package app.card.xpay

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.card.ProvisioningStatus
import app.resources2.StringResources
import app.wallet.tokenization.WalletRepository
import app.wallet3.ConfigurationRepository
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import samsungpay.SamsungPayService

class PaymentOnboardingViewModel(
    private val card: LunchrCard,
    xPayOnBoardingContext: OnboardingContext,
    private val configurationRepository: ConfigurationRepository,
    resources: Resources,
    samsungPayRepository: SamsungPayService,
    googlePayRepository: WalletRepository,
) : XPayViewModel() {

    private val samsungPayReady: Flow<Boolean>
    private val googlePayReady: Flow<Boolean>

    init {
        when (xPayOnBoardingContext) {
            OnboardingContext.NO_CONTEXT, OnboardingContext.FROM_SAMSUNG_WALLET -> {
                // Setup-not-completed and app-needs-update count as ready, so Samsung is still
                // offered when the user has steps left; onStart calls verifyDevice on each
                // collection before any status arrives.
                samsungPayReady = samsungPayRepository.state
                    .map { status ->
                        listOf(
                            ProvisioningStatus.READY,
                            ProvisioningStatus.NOT_READY_SETUP_NOT_COMPLETED,
                            ProvisioningStatus.NOT_READY_APP_NEED_UPDATE
                        ).contains(status)
                    }
                    .onStart { samsungPayRepository.verifyDevice() }
            }

            // Coming from Google Wallet, Samsung Pay is never offered.
            OnboardingContext.FROM_GOOGLE_WALLET -> samsungPayReady = flowOf(false)
        }
        when (xPayOnBoardingContext) {
            OnboardingContext.NO_CONTEXT, OnboardingContext.FROM_GOOGLE_WALLET -> googlePayReady = googlePayRepository.observeWalletEnabled()
            // Coming from Samsung Wallet, Google Pay is never offered.
            OnboardingContext.FROM_SAMSUNG_WALLET -> googlePayReady = flowOf(false)
        }
    }

    /**
     * Null until selectWallet runs; nothing in this class sets it back to null.
     */
    private val selectedProvider = MutableStateFlow<WalletProvider?>(null)

    /**
     * Until all three flows have emitted, combine produces nothing, so the initial loading state
     * shows with an empty title and unknown availability.
     */
    override val state: StateFlow<XPayState> = combine(
        samsungPayReady,
        googlePayReady,
        selectedProvider
    ) { isSamsungPayReady, isGooglePayReady, provider ->
        if (provider != null) {
            // A chosen wallet outranks readiness.
            return@combine XPayState.ExplainXPay(provider)
        }
        // Example: Samsung ready and Google not gives the Samsung-only title; both false skips the
        // title and returns not available.
        when (isSamsungPayReady) {
            true -> when (isGooglePayReady) {
                true -> StringResources.xpaySetupBothTitle
                false -> StringResources.xpaySetupSamsungOnlyTitle
            }

            false -> when (isGooglePayReady) {
                true -> StringResources.xpaySetupGoogleOnlyTitle
                false -> return@combine XPayState.XPayNotAvailable
            }
        }.let { title ->
            XPayState.SetupXpay(
                isLoading = false,
                card = card,
                title = resources.getString(title),
                isSamsungWalletAvailable = isSamsungPayReady,
                isGoogleWalletAvailable = isGooglePayReady
            )
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, XPayState.SetupXpay(true, card, "", null, null))

    /**
     * With no replay or buffer, an OpenUrl emitted while nothing collects is dropped.
     */
    override val effects = MutableSharedFlow<XPayEffect>()

    override fun selectWallet(type: WalletProvider) {
        selectedProvider.value = type
    }

    override fun refresh() {
        // The URL is read once when refresh is called and is not observed afterwards.
        viewModelScope.launch {
            // Emits nothing if the configuration is absent. The page is the linked-pay FAQ.
            configurationRepository.configurationState.value?.urls?.faqLinkedPay?.let {
                effects.emit(XPayEffect.OpenUrl(it))
            }
        }
    }
}
