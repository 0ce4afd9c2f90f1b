/*
 * Registers the card features' view models and the services they share with a Koin module. Most
 * bindings are built by hand in three steps: a beanDefinition is wrapped in FactoryInstanceFactory
 * (a new object on each lookup) or SingleInstanceFactory (one object, then cached);
 * indexPrimaryType makes the module able to find it by its key; and the result is wrapped in a
 * KoinDefinition. The lambdas take positional values from the ParametersHolder and everything else
 * from the Scope only when an object is requested, so the order of registration does not limit
 * which bindings may depend on which. The two bindings at the end use Koin's single and factory
 * DSL for the same job. The file-level opt-in and suppression let the code call Koin members that
 * are marked internal.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package Ta

import org.koin.android.ext.koin.androidApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import app.di.beanDefinition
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
internal object ModuleDefinition : (Module) -> Unit {
    /**
     * Because the object is a (Module) -> Unit, it can be handed over directly where AppModules
     * builds the module. It only forwards to defineModules.
     */
    override fun invoke(moduleInstance: Module) {
        // Because defineModules is an extension on Module, calling it on moduleInstance places
        // each binding below in the module that AppModules creates. Nothing is resolved at this
        // point; the bindings are only registered.
        moduleInstance.defineModules()
    }

    /**
     * Each binding is keyed by the abstract type in the second argument, not by the class the
     * lambda builds. Callers must ask for that type, such as CardListBase or XPayViewModel. Values
     * read as params.elementAt(index, ...) must be supplied by the caller at that position.
     * Everything else comes from the container.
     */
    fun Module.defineModules() {
        // Looking up CardListBase with a SmartCardsList as parameter 0 returns a new
        // CardListViewModel. The other eleven arguments are resolved from the container at that
        // moment, and a lookup without parameter 0 fails inside elementAt. WalletRepository,
        // CardEventTracker and SamsungPayService resolve to the singles registered further down,
        // so every list view model shares those instances.
        val cardListFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                CardListBase::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    CardListViewModel(
                        cardsList = params.elementAt(0, SmartCardsList::class),
                        cardService = diContainer.get(CardService::class, null, null),
                        welraRixService = diContainer.get(WelraRixService::class, null, null),
                        cardActionController = diContainer.get(CardActionController::class, null, null),
                        cardEventTracker = diContainer.get(CardEventTracker::class, null, null),
                        dateFormatProvider = diContainer.get(DateFormatProvider::class, null, null),
                        resources = diContainer.get(Resources::class, null, null),
                        walletRepository = diContainer.get(WalletRepository::class, null, null),
                        samsungPayExternal = diContainer.get(SamsungPayService::class, null, null),
                        neoFeatureRepository = diContainer.get(NeoFeaturesRepository::class, null, null),
                        cardRepository = diContainer.get(CardRepository::class, null, null),
                        featureChecker = diContainer.get(FeatureChecker::class, null, null)

                    )
                },
                Kind.Factory,
                emptyList()
            )
        )
        // Stores the factory under the key made of CardListBase, no qualifier and the root scope.
        // Without this call the definition exists, but no lookup can reach it. A request for
        // CardListViewModel itself does not match the key.
        indexPrimaryType(cardListFactory)
        KoinDefinition(this, cardListFactory)

        // Requesting TopupViewModel yields a TopupViewModelImpl. The dispatcher is looked up under
        // the "IO" qualifier, so an unqualified CoroutineDispatcher binding will not satisfy it.
        val topupFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                TopupViewModel::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    TopupViewModelImpl(
                    lunchrCard = params.elementAt(0, LunchrCard::class),
                    savedStateHandle =  diContainer.get(SavedStateHandle::class, null, null),
                    converter =  diContainer.get(TopUpStateHelper::class, null, null),
                    creditCardRepository = diContainer.get(CardRepository::class, null, null),
                    configurationRepository = diContainer.get(ConfigurationRepository::class, null, null),
                    paymentVerificationRepository = diContainer.get(NeobankPaymentUrls::class, null, null),
                    cardRepository = diContainer.get(CardService::class, null, null),
                    ioDispatcher = diContainer.get(CoroutineDispatcher::class, named("IO"), null),
                    logger = diContainer.get(CardEventTracker::class, null, null),)
                },
                Kind.Factory,
                emptyList()
            )
        )
        // Indexed under TopupViewModel only. The lambda passes CardRepository as
        // creditCardRepository and CardService as cardRepository, so a change to either binding
        // affects the argument with the other name. TopUpStateHelper comes from the factory below,
        // and SavedStateHandle must be resolvable from the container at lookup time.
        indexPrimaryType(topupFactory)
        KoinDefinition(this, topupFactory)

        // Builds a GooglePayViewModel for requests of TokenizationPresenterBase, with the
        // LunchrCard at parameter 0. CardService arrives as cardRepository and
        // CardActionController as scaRepository. Because WalletRepository is a single, every
        // instance talks to the same WalletRepositoryImpl and therefore to the same
        // TapAndPayClient.
        val googlePayFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                TokenizationPresenterBase::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    GooglePayViewModel(
                        card = params.elementAt(0, LunchrCard::class),
                        cardRepository = diContainer.get(CardService::class, null, null),
                        scaRepository = diContainer.get(CardActionController::class, null, null),
                        cardLogger =  diContainer.get(CardEventTracker::class, null, null),
                        googlePayRepository = diContainer.get(WalletRepository::class, null, null)
                    )
                },
                Kind.Factory,
                emptyList()
            )
        )
        indexPrimaryType(googlePayFactory)
        KoinDefinition(this, googlePayFactory)

        // Takes no request parameters. As a factory it is rebuilt on every lookup, so each
        // TopupViewModelImpl gets its own helper rather than a shared one.
        val topUpStateHelperFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                TopUpStateHelper::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    TopUpStateHelper(diContainer.androidApplication())
                },
                Kind.Factory,
                emptyList()
            )
        )
        // androidApplication() reads the Application that was registered with the container at
        // startup. This helper, the TapAndPayClient and the DeviceNfcChecker below all need it, so
        // resolving them fails if the container was started without an Android context.
        indexPrimaryType(topUpStateHelperFactory)
        KoinDefinition(this, topUpStateHelperFactory)


        // Once built, one CardEventLogger serves the whole container. The card list, the top-up
        // view model (as logger) and the Google Pay view model (as cardLogger) all receive this
        // same object. Its TaggedLogger is looked up under the same named qualifier that the
        // wallet repository and order-card bindings use, so an unqualified TaggedLogger binding
        // does not satisfy it.
        val cardEventTrackerSingle = SingleInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                CardEventTracker::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    CardEventLogger(logger = diContainer.get(TaggedLogger::class, named("DATADOG_LOGGER"), null))
                },
                Kind.Singleton,
                emptyList()
            )
        )
        // Keyed by CardEventTracker, so a request for CardEventLogger directly finds nothing.
        indexPrimaryType(cardEventTrackerSingle)
        // AppModules builds this module with createdAtStart set to false, so this branch is
        // skipped and the single is built on its first lookup. If the flag were true, the
        // definition would be queued for eager creation when the container starts.
        if (_createdAtStart) {
            prepareForCreationAtStart(cardEventTrackerSingle)
        }
        KoinDefinition(this, cardEventTrackerSingle)

        // Registered under TapAndPayClient, the type WalletRepositoryImpl below looks up by.
        val tapAndPayClientSingle = SingleInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                TapAndPayClient::class,
                null,
                { diContainer: Scope, parameters: ParametersHolder ->
                    TapAndPay.getClient(diContainer.androidApplication())
                },
                Kind.Singleton,
                emptyList()
            )
        )
        // TapAndPay.getClient runs once, with the application context. Later lookups, such as the
        // one WalletRepositoryImpl makes, receive the cached client.
        indexPrimaryType(tapAndPayClientSingle)
        if (_createdAtStart) {
            prepareForCreationAtStart(tapAndPayClientSingle)
        }
        KoinDefinition(this, tapAndPayClientSingle)

        // One WalletRepositoryImpl is shared by the card list, Google Pay and payment onboarding
        // view models. The DeviceNfcChecker is constructed inline from the application rather than
        // looked up, so no container binding can replace it. The TapAndPayClient comes from the
        // single above, and the logger comes from the named qualifier.
        val walletRepositorySingle = SingleInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                WalletRepository::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    WalletRepositoryImpl(
                        tapAndPayClient = diContainer.get(TapAndPayClient::class, null, null),
                        nfcAvailabilityChecker = DeviceNfcChecker(diContainer.androidApplication()),
                        logger = diContainer.get(TaggedLogger::class, named("DATADOG_LOGGER"), null),
                        configurationRepository = diContainer.get(ConfigurationRepository::class, null, null),
                        userRepository = diContainer.get(UserSessionManager::class, null, null)
                    )
                },
                Kind.Singleton,
                emptyList()
            )
        )
        indexPrimaryType(walletRepositorySingle)
        // Skipped for the same reason as for the event tracker. With createdAtStart false, the
        // repository, and with it the TapAndPayClient, is first built when a view model asks for
        // it.
        if (_createdAtStart) {
            prepareForCreationAtStart(walletRepositorySingle)
        }
        KoinDefinition(this, walletRepositorySingle)

        // Requests for OrderCardViewModel get an OrderCardViewModelImpl, and parameter 0 must be
        // an OrderCardViewModel.Needs. Apart from that one value, all seven constructor arguments
        // come from the container, including the named TaggedLogger.
        val orderCardFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                OrderCardViewModel::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    OrderCardViewModelImpl(
                        needs = params.elementAt(0, OrderCardViewModel.Needs::class),
                        welraRixRepository = diContainer.get(WelraRixService::class, null, null),
                        scaRepository = diContainer.get(CardActionController::class, null, null),
                        userRepository = diContainer.get(UserSessionManager::class, null, null),
                        configurationRepository = diContainer.get(ConfigurationRepository::class, null, null),
                        resources = diContainer.get(Resources::class, null, null),
                        logger = diContainer.get(TaggedLogger::class, named("DATADOG_LOGGER"), null),
                        featuresFlags = diContainer.get(FeatureChecker::class, null, null)

                    )
                },
                Kind.Factory,
                emptyList()
            )
        )
        indexPrimaryType(orderCardFactory)
        KoinDefinition(this, orderCardFactory)

        // Bound under XPayViewModel, this binding needs two positional parameters: the LunchrCard
        // at 0 and the OnboardingContext at 1. For example, parameters given as (card, context)
        // work, while (context, card) hands the wrong type to each constructor argument and
        // construction fails. The Samsung Pay service comes from the single at the end of this
        // function, and the Google Pay side comes from the WalletRepository single.
        val paymentOnboardingFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                XPayViewModel::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    PaymentOnboardingViewModel(
                        card = params.elementAt(0, LunchrCard::class),
                        xPayOnBoardingContext = params.elementAt(1, OnboardingContext::class),
                        configurationRepository = diContainer.get(ConfigurationRepository::class, null, null),
                        samsungPayRepository = diContainer.get(SamsungPayService::class, null, null),
                        googlePayRepository = diContainer.get(WalletRepository::class, null, null),
                        resources = diContainer.get(Resources::class, null, null),
                    )
                },
                Kind.Factory,
                emptyList()
            )
        )
        indexPrimaryType(paymentOnboardingFactory)
        KoinDefinition(this, paymentOnboardingFactory)

        // Shipping view model
        val shippingAddressFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                ShippingAddressViewModel::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    DefaultShippingAddressViewModel(
                        previousWelraRixAddress = params.elementAt(0, CardOrderShippingAddress::class),
                        welraRixRepository = diContainer.get(WelraRixService::class, null, null),
                        userRepository = diContainer.get(UserSessionManager::class, null, null),
                    )
                },
                Kind.Factory,
                emptyList()
            )
        )
        // Keyed by the welrarix.shipping ShippingAddressViewModel, which is built here as a
        // DefaultShippingAddressViewModel. The previous CardOrderShippingAddress must be given at
        // parameter 0.
        indexPrimaryType(shippingAddressFactory)
        KoinDefinition(this, shippingAddressFactory)

        // Order exit view model
        val orderExitFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                BaseCardOrderExitViewModel::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    CardOrderExitViewModel(
                        welraRixRepository = diContainer.get(WelraRixService::class, null, null),
                    )
                },
                Kind.Factory,
                emptyList()
            )
        )
        // Takes no parameters and only the WelraRixService. Because it is a factory, each request
        // for BaseCardOrderExitViewModel builds a separate instance.
        indexPrimaryType(orderExitFactory)
        KoinDefinition(this, orderExitFactory)

        // The class built here is app.card.physical.ShippingAddressViewModel. It is written fully
        // qualified because the imported ShippingAddressViewModel from welrarix.shipping is a
        // different type. It is bound under OrderFlowViewModel and takes the LunchrCard at index 0
        // and the TransactionSealing at index 1.
        val orderFlowFactory = FactoryInstanceFactory(
            beanDefinition(
                ScopeRegistry.rootScopeQualifier,
                OrderFlowViewModel::class,
                null,
                { diContainer: Scope, params: ParametersHolder ->
                    app.card.physical.ShippingAddressViewModel(
                        welraRixRepository = diContainer.get(WelraRixService::class, null, null),
                        scaRepository = diContainer.get(CardActionController::class, null, null),
                        userRepository = diContainer.get(UserSessionManager::class, null, null),
                        card = params.elementAt(0, LunchrCard::class),
                        scaToken = params.elementAt(1, TransactionSealing::class),
                    )
                },
                Kind.Factory,
                emptyList()
            )
        )
        // Only a request for OrderFlowViewModel reaches this binding. A request for the
        // welrarix.shipping ShippingAddressViewModel reaches the shipping binding above, and the
        // class built here, app.card.physical.ShippingAddressViewModel, is not a key of either
        // binding.
        indexPrimaryType(orderFlowFactory)
        KoinDefinition(this, orderFlowFactory)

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
