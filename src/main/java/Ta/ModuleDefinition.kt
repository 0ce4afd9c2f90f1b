package Ta

import Wg.b
import Tg.b
import Rg.e
import Rg.f
import Rg.h
import android.content.res.Resources
import androidx.lifecycle.SavedStateHandle
import app.analytics2.CardEventLogger
import app.analytics2.CardEventTracker
import app.card.physical.OrderFlowViewModel
import app.card.xpay.OnboardingContext
import app.card.xpay.PaymentOnboardingViewModel
import app.card.xpay.XPayViewModel
import app.logging.TaggedLogger
import app.topup.TopUpStateHelper
import app.util.DateFormatProvider
import app.wallet.tokenization.WalletRepository
import app.wallet.tokenization.WalletRepositoryImpl
import cardorder.BaseCardOrderExitViewModel
import cardorder.CardOrderExitViewModel
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.TapAndPayClient
import welrarix.shipping.DefaultShippingAddressViewModel
import welrarix.shipping.ShippingAddressViewModel
import feature.flags.FeatureChecker
import hr.vellenex.client.activities.googlepay.GooglePayViewModel
import hr.vellenex.client.activities.googlepay.TokenizationPresenterBase
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import hr.vellenex.feature.card.add.OrderCardViewModel
import hr.vellenex.feature.card.add.OrderCardViewModelImpl
import hr.vellenex.feature.card.list.CardListBase
import hr.vellenex.feature.card.list.CardListViewModel
import hr.vellenex.feature.card.topup.TopupViewModel
import hr.vellenex.feature.card.topup.TopupViewModelImpl
import kotlinx.coroutines.CoroutineDispatcher
import nfc.DeviceNfcChecker
import app.wallet3.CardActionController
import app.wallet3.WelraRixService
import app.wallet3.CardRepository
import app.wallet3.CardService
import app.wallet3.ConfigurationRepository
import app.wallet3.NeoFeaturesRepository
import app.wallet3.NeobankPaymentUrls
import app.wallet3.TransactionSealing
import app.wallet3.UserSessionManager
import samsungpay.SamsungPayService
import org.koin.android.ext.koin.androidContext
import samsungpay.SamsungPayCardRepository
import samsungpay.SamsungPayCardViewModel
import samsungpay.SamsungPayAnalyticsLogger
import samsungpay.WalletScreenViewModel
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.card.CardManager

/**
 * Registers the view models and services of the card features in the module.
 * Factories are registered per request, singles once per module.
 */
internal object ModuleDefinition : (Rg.a_2) -> Unit {
    /**
     * Because the object is a (Rg.a_2) -> Unit, it can be handed over directly where AppModules
     * builds the module. It only forwards to defineModules.
     */
    override fun invoke(moduleInstance: Rg.a_2) {
        moduleInstance.defineModules()
    }

    /**
     * Each binding is keyed by the abstract type in the second argument, not by the class the
     * lambda builds. Callers must ask for that type, such as CardListBase or XPayViewModel. Values
     * read as params.b(index, ...) must be supplied by the caller at that position. Everything
     * else comes from the container.
     */
    fun Rg.a_2.defineModules() {
        // Every definition below uses the same scopeRegistry.a() value.
        val scopeRegistry = Vg.c_2.e

        // Requesting CardListBase yields a CardListViewModel. The SmartCardsList must be passed as
        // parameter 0.
        val cardListFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                CardListBase::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    CardListViewModel(
                        cardsList = params.b(0, SmartCardsList::class),
                        cardService = diContainer.b(CardService::class, null, null),
                        welraRixService = diContainer.b(WelraRixService::class, null, null),
                        cardActionController = diContainer.b(CardActionController::class, null, null),
                        cardEventTracker = diContainer.b(CardEventTracker::class, null, null),
                        dateFormatProvider = diContainer.b(DateFormatProvider::class, null, null),
                        resources = diContainer.b(Resources::class, null, null),
                        walletRepository = diContainer.b(WalletRepository::class, null, null),
                        samsungPayExternal = diContainer.b(SamsungPayService::class, null, null),
                        neoFeatureRepository = diContainer.b(NeoFeaturesRepository::class, null, null),
                        cardRepository = diContainer.b(CardRepository::class, null, null),
                        featureChecker = diContainer.b(FeatureChecker::class, null, null)

                    )
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        f(cardListFactory)
        Ng.e_2(this, cardListFactory)

        // Requesting TopupViewModel yields a TopupViewModelImpl. The dispatcher is looked up under
        // the "IO" qualifier, so an unqualified CoroutineDispatcher binding will not satisfy it.
        val topupFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                TopupViewModel::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    TopupViewModelImpl(
                    lunchrCard = params.b(0, LunchrCard::class),
                    savedStateHandle =  diContainer.b(SavedStateHandle::class, null, null),
                    converter =  diContainer.b(TopUpStateHelper::class, null, null),
                    creditCardRepository = diContainer.b(CardRepository::class, null, null),
                    configurationRepository = diContainer.b(ConfigurationRepository::class, null, null),
                    paymentVerificationRepository = diContainer.b(NeobankPaymentUrls::class, null, null),
                    cardRepository = diContainer.b(CardService::class, null, null),
                    ioDispatcher = diContainer.b(CoroutineDispatcher::class, Ug.b_2.c("IO"), null),
                    logger = diContainer.b(CardEventTracker::class, null, null),)
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        f(topupFactory)
        Ng.e_2(this, topupFactory)

        // Bound under TokenizationPresenterBase. The card to tokenize is parameter 0.
        val googlePayFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                TokenizationPresenterBase::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    GooglePayViewModel(
                        card = params.b(0, LunchrCard::class),
                        cardRepository = diContainer.b(CardService::class, null, null),
                        scaRepository = diContainer.b(CardActionController::class, null, null),
                        cardLogger =  diContainer.b(CardEventTracker::class, null, null),
                        googlePayRepository = diContainer.b(WalletRepository::class, null, null)
                    )
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        f(googlePayFactory)
        Ng.e_2(this, googlePayFactory)

        // Takes no request parameters. As a factory it is rebuilt on every lookup, so each
        // TopupViewModelImpl gets its own helper rather than a shared one.
        val topUpStateHelperFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                TopUpStateHelper::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    TopUpStateHelper(Dg.b_2.a(diContainer))
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        f(topUpStateHelperFactory)
        Ng.e_2(this, topUpStateHelperFactory)


        // A singleton, so every view model here that asks for CardEventTracker shares one
        // CardEventLogger. That logger is the TaggedLogger registered under the "DATADOG_LOGGER"
        // qualifier.
        val cardEventTrackerSingle = Pg.d_2(
            Ng.a_2(
                scopeRegistry.a(),
                CardEventTracker::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    CardEventLogger(logger = diContainer.b(TaggedLogger::class, Ug.b_2.c("DATADOG_LOGGER"), null))
                },
                Ng.d_2.Singleton,
                emptyList()
            )
        )
        f(cardEventTrackerSingle)
        if (e()) {
            h(cardEventTrackerSingle)
        }
        Ng.e_2(this, cardEventTrackerSingle)

        // Registered under TapAndPayClient, the type WalletRepositoryImpl below looks up by.
        val tapAndPayClientSingle = Pg.d_2(
            Ng.a_2(
                scopeRegistry.a(),
                TapAndPayClient::class,
                null,
                { diContainer: Wg.a_2, parameters: Tg.a_2 ->
                    TapAndPay.getClient(Dg.b_2.a(diContainer))
                },
                Ng.d_2.Singleton,
                emptyList()
            )
        )
        f(tapAndPayClientSingle)
        if (e()) {
            h(tapAndPayClientSingle)
        }
        Ng.e_2(this, tapAndPayClientSingle)

        // A singleton, so CardListViewModel, GooglePayViewModel and PaymentOnboardingViewModel
        // share the same wallet repository. DeviceNfcChecker is constructed inline here rather
        // than resolved, so it has no binding of its own.
        val walletRepositorySingle = Pg.d_2(
            Ng.a_2(
                scopeRegistry.a(),
                WalletRepository::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    WalletRepositoryImpl(
                        tapAndPayClient = diContainer.b(TapAndPayClient::class, null, null),
                        nfcAvailabilityChecker = DeviceNfcChecker(Dg.b_2.b(diContainer)),
                        logger = diContainer.b(TaggedLogger::class, Ug.b_2.c("DATADOG_LOGGER"), null),
                        configurationRepository = diContainer.b(ConfigurationRepository::class, null, null),
                        userRepository = diContainer.b(UserSessionManager::class, null, null)
                    )
                },
                Ng.d_2.Singleton,
                emptyList()
            )
        )
        f(walletRepositorySingle)
        if (e()) {
            h(walletRepositorySingle)
        }
        Ng.e_2(this, walletRepositorySingle)

        // Parameter 0 must be an OrderCardViewModel.Needs.
        val orderCardFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                OrderCardViewModel::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    OrderCardViewModelImpl(
                        needs = params.b(0, OrderCardViewModel.Needs::class),
                        welraRixRepository = diContainer.b(WelraRixService::class, null, null),
                        scaRepository = diContainer.b(CardActionController::class, null, null),
                        userRepository = diContainer.b(UserSessionManager::class, null, null),
                        configurationRepository = diContainer.b(ConfigurationRepository::class, null, null),
                        resources = diContainer.b(Resources::class, null, null),
                        logger = diContainer.b(TaggedLogger::class, Ug.b_2.c("DATADOG_LOGGER"), null),
                        featuresFlags = diContainer.b(FeatureChecker::class, null, null)

                    )
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        f(orderCardFactory)
        Ng.e_2(this, orderCardFactory)

        // Requesting XPayViewModel yields a PaymentOnboardingViewModel. Two parameters are read by
        // position: the LunchrCard at index 0 and the OnboardingContext at index 1. Callers must
        // pass them in that order.
        val paymentOnboardingFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                XPayViewModel::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    PaymentOnboardingViewModel(
                        card = params.b(0, LunchrCard::class),
                        xPayOnBoardingContext = params.b(1, OnboardingContext::class),
                        configurationRepository = diContainer.b(ConfigurationRepository::class, null, null),
                        samsungPayRepository = diContainer.b(SamsungPayService::class, null, null),
                        googlePayRepository = diContainer.b(WalletRepository::class, null, null),
                        resources = diContainer.b(Resources::class, null, null),
                    )
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        f(paymentOnboardingFactory)
        Ng.e_2(this, paymentOnboardingFactory)

        // Shipping view model
        val shippingAddressFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                ShippingAddressViewModel::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    DefaultShippingAddressViewModel(
                        previousWelraRixAddress = params.b(0, CardOrderShippingAddress::class),
                        welraRixRepository = diContainer.b(WelraRixService::class, null, null),
                        userRepository = diContainer.b(UserSessionManager::class, null, null),
                    )
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        // The shipping address passed as parameter 0 is the only per-request value for
        // DefaultShippingAddressViewModel.
        f(shippingAddressFactory)
        Ng.e_2(this, shippingAddressFactory)

        // Order exit view model
        val orderExitFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                BaseCardOrderExitViewModel::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    CardOrderExitViewModel(
                        welraRixRepository = diContainer.b(WelraRixService::class, null, null),
                    )
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        // CardOrderExitViewModel reads no parameters, so it can be requested without any.
        f(orderExitFactory)
        Ng.e_2(this, orderExitFactory)

        // The class built here is app.card.physical.ShippingAddressViewModel. It is written fully
        // qualified because the imported ShippingAddressViewModel from welrarix.shipping is a
        // different type. It is bound under OrderFlowViewModel and takes the LunchrCard at index 0
        // and the TransactionSealing at index 1.
        val orderFlowFactory = Pg.a_2(
            Ng.a_2(
                scopeRegistry.a(),
                OrderFlowViewModel::class,
                null,
                { diContainer: Wg.a_2, params: Tg.a_2 ->
                    app.card.physical.ShippingAddressViewModel(
                        welraRixRepository = diContainer.b(WelraRixService::class, null, null),
                        scaRepository = diContainer.b(CardActionController::class, null, null),
                        userRepository = diContainer.b(UserSessionManager::class, null, null),
                        card = params.b(0, LunchrCard::class),
                        scaToken = params.b(1, TransactionSealing::class),
                    )
                },
                Ng.d_2.Factory,
                emptyList()
            )
        )
        f(orderFlowFactory)
        Ng.e_2(this, orderFlowFactory)

        // Samsung Pay through the partner SDK (a stand-in under stubs/: this device has no Samsung Pay).
        single<SamsungPayService> { SamsungPayCardRepository(SamsungPay(androidContext()), CardManager(androidContext())) }
        // The Samsung Pay button of the wallet onboarding screen (AddCardToXPayScreen), for the card given as parameter 0.
        factory<WalletScreenViewModel> { params ->
            SamsungPayCardViewModel(
                card = params.get<LunchrCard>(),
                samsungPayRepository = get(),
                cardRepository = get(),
                scaRepository = get(),
                logger = SamsungPayAnalyticsLogger(get(org.koin.core.qualifier.named("DATADOG_LOGGER"))),
            )
        }
    }
}
