package di

import wallet.actions.WalletActionHandler
import wallet.actions.WalletActions
import analytics.AnalyticsTracker
import android.content.Context
import android.content.res.Resources
import app.features.actions.FeatureActionsViewModel
import app.features.actions.ActionCardsViewModel as FeatureActionsViewModelImpl
import app.wallet.ui.HomeItemsBuilder
import app.wallet.ui.WalletActionsMapper
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.renrivex.changewallet.ChangeWalletViewModel
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletViewModel
import hr.vellenex.wallet.renrivex.explanation.ExplanationViewModel
import hr.vellenex.wallet.renrivex.explanation.ExplanationViewModelImpl
import hr.vellenex.wallet.main.WalletViewModel
import hr.vellenex.wallet.main.WalletViewModelImpl
import hr.vellenex.wallet.main.singlecurrencywallet.options.BaseWalletOptionsViewModel
import hr.vellenex.wallet.main.singlecurrencywallet.options.SingleCurrencyWalletOptionsActivity
import hr.vellenex.wallet.main.singlecurrencywallet.options.SingleCurrencyWalletOptionsViewModel
import hr.vellenex.wallet.multi.MultiWalletStateMapper
import hr.vellenex.wallet.multi.MultiWalletStateMapperImpl
import hr.vellenex.wallet.multi.MultiWalletViewModel
import hr.vellenex.wallet.multi.WalletViewModel as MultiWalletViewModelImpl
import hr.vellenex.wallet.multi.ScheduledRefillMapper
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingViewModel
import hr.vellenex.wallet.onboarding.currency.CurrencyOnBoardingViewModelImpl
import hr.vellenex.wallet.onboarding.mireza.CurrencyWalletMigrationViewModel as MireZaViewModel
import hr.vellenex.wallet.onboarding.mireza.MireZaViewModel as MireZaViewModelImpl
import hr.vellenex.wallet.onboarding.mireza.MigrationObserver
import hr.vellenex.wallet.operation.OperationDetailBottomSheet
import hr.vellenex.wallet.operation.OperationDetailViewModel
import hr.vellenex.wallet.operation.OperationDetailViewModelImpl
import hr.vellenex.wallet.priteren.PriteRenViewModel
import hr.vellenex.wallet.request.welsavia.FormType
import hr.vellenex.wallet.request.welsavia.WelsaViaViewModel
import hr.vellenex.wallet.request.welsavia.EligibilityRefundViewModel as WelsaViaViewModelImpl
import app.wallet3.BankAccountRepository
import util.date.DefaultTemporalFormatter
import hr.vellenex.wallet.request.support.RequestSupportViewModel
import kotlinx.coroutines.CoroutineDispatcher
import app.navigation.Navigator as LinkHandler
import app.logging.TaggedLogger as Logger
import app.operations.ItemConverter as OperationRowMapper
import app.operations.OperationRequestMapper as WalletSummaryMapper
import app.operations.PendingFeedBuilder as WalletSummaryMapperImpl
// import money.MoneyFormatter
// import money.MoneyFormatterImpl
// import app.operations2.OperationItemMapper
import app.payments.operations.OperationsViewModel
import app.payments.operations.OperationsViewModelImpl
import app.payments.operations.OperationsWalletItemsMapper
import app.payments.operations.ScreenStateConverter
import app.operations.ItemConverter
import app.operations.OperationRequestMapper
import app.operations.PendingFeedBuilder
import operation.view.OperationDetailsMapper
// import operationlist.OperationsViewModelImpl
// import app.payments.operations.OperationsWalletItemsMapper
// import operationlist.OperationsWalletItemsMapperImpl
import operation.view.OperationDetailsMapper as OperationRowMapperImpl
import operation.view.OperationUiMapper
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.binds
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
// import preferences.CurrencyPreferenceViewModel
// import profile.ProfileViewModel
import app.wallet3.ConfigurationRepository as AccountRepository
// import repository.BalanceRepository
// import repository.BenefitRepository
// import repository.CardRepository
import app.wallet3.ConfigurationRepository
// import repository.CurrencyRepository
// import repository.DocumentRepository
// import repository.ExchangeRateRepository
// import repository.GiftRepository
// import repository.PaymentRepository
// import repository.PreferencesRepository
// import repository.RefundRepository
import app.wallet3.BenefitRefundService as RequestRepository
// import repository.ScheduledRefillRepository
// import repository.TransactionRepository
import app.wallet3.UserSessionManager
import app.wallet3.WalletRepository
import app.beneficiary.BeneficiarySelectionViewModel
import app.beneficiary.SinglePotWalletViewModel
import app.wallet3.MateRepository
import app.wallet3.PotRepository
import app.gifts.ChainStatus
// import toggles.FeatureToggles
import wallet.detail.WalletDetailViewModel
import app.wallet.payment.WalletPaymentViewModel
import app.wallet.payment.WalletPaymentViewModelImpl
// import walletdetail.WalletDetailViewModelImpl
// import walletrequest.WalletRequestViewModel
// import walletrequest.WalletRequestViewModelImpl
// import walletsettings.WalletSettingsViewModel
// import walletsettings.WalletSettingsViewModelImpl
// import welcome.WelcomeViewModel
// import welcome.WelcomeViewModelImpl
import app.refunds.DefaultRefundViewModel as WalletRequestViewModelImpl
import app.refunds.RefundViewModel as WalletRequestViewModel
import app.util.DateFormatProvider as AmountFormatter
import app.util.TimeSource as DateFormatter
import app.wallet3.PriteRenService as PaperRateRepository
import app.wallets.ui.LifecycleStateHolder as WalletListViewModel
import app.wallets.ui.WalletViewModel as WalletListViewModelImpl
import hr.vellenex.wallet.priteren.PriteRenViewModelImpl
import app.wallet3.KycService
import app.wallet3.PaymentRequestRepository
import app.wallet3.PaymentVerifier
import app.wallet3.OperationRequestRepository
import app.wallet3.CardService
import app.wallet3.VelreNexRepository
import app.wallet3.CharityRepository
import app.wallet3.PriteRenService
import app.wallet3.NeoFeaturesRepository
import feature.flags.FeatureChecker
import mobility.onboarding.MobilityOnBoardingViewModel
import mobility.onboarding.WalletKycViewModel
import hr.vellenex.wallet.onboarding.subvention.SubventionOnboardingViewModel
import app.onboarding.ui.ConfigurationLifecycleObserver
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultBaseViewModel
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultViewModel
import hr.vellenex.cashflow.paymentverification.PaymentVerificationViewModel
import hr.vellenex.cashflow.payment.PaymentViewModel
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.cashflow.createtransaction.CreateTransactionViewModel
import hr.vellenex.cashflow.createtransaction.TransactionLabelFormatter
import app.payment.PaymentMethodSelector
import app.pots.PotFilter
import hr.vellenex.cashflow.cashin.pot.PotCashInViewModel
import hr.vellenex.cashflow.cashin.pot.PotViewModel
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot

// Dependencies are resolved in the order of the local values below.
// A commented definition (and its imports) waits until the classes it names build (see out.list).
val walletModule: Module = module {
    // // A new mapper is built for each injection. The three dependencies are resolved by the
    // // parameter types of the constructor.
    // factory {
    //     OperationItemMapper(get(), get(), get(), true)
    // }

    factory {
        val amountFormatter: AmountFormatter = get()
        val resources: Resources = get()
        val dateFormatter: DateFormatter = get()
        // Registered under both OperationRowMapperImpl and OperationRowMapper, so
        // get<OperationRowMapper>() elsewhere resolves to this definition.
        OperationRowMapperImpl(resources, amountFormatter, dateFormatter)
    } bind OperationRowMapper::class

    // getUser() runs when this mapper is built, so each mapper holds the user current at that
    // moment. Because this is a factory, every injection reads the session again.
    factory<WalletSummaryMapper> {
        WalletSummaryMapperImpl(
            get(),
            get(),
            get(),
            get<UserSessionManager>().getUser()
        )
    }

    factory {
        val walletActions: WalletActions = get()
        val chainStatus: ChainStatus = get()
        val configurationRepository: KycService = get()
        val preferencesRepository: NeoFeaturesRepository = get()
        val operationRowMapper: OperationRowMapper = get()
        val walletSummaryMapper: WalletSummaryMapper = get()
        val featureToggles: FeatureChecker = get()
        // preferencesRepository is passed before configurationRepository, the reverse of the order
        // of the locals. Keep it in line with the constructor.
        HomeItemsBuilder(
            walletActions,
            chainStatus,
            preferencesRepository,
            configurationRepository,
            operationRowMapper,
            walletSummaryMapper,
            featureToggles
        )
    }

    // This depends on WalletSummaryMapper, so each state mapper also captures the session user at
    // the time it is built.
    factory<MultiWalletStateMapper> {
        val resources: Resources = get()
        val amountFormatter: AmountFormatter = get()
        val dateFormatter: DateFormatter = get()
        val walletRepository: WalletRepository = get()
        val scheduledRefillMapper: ScheduledRefillMapper = get()
        val walletSummaryMapper: WalletSummaryMapper = get()
        val operationRowMapper: OperationRowMapper = get()
        // The argument order follows the constructor, not the locals (for example,
        // walletRepository comes second).
        MultiWalletStateMapperImpl(
            resources,
            walletRepository,
            amountFormatter,
            dateFormatter,
            scheduledRefillMapper,
            walletSummaryMapper,
            operationRowMapper
        )
    }

    // Each constructor parameter is resolved by type, and a new instance is made per injection.
    factoryOf(::ScheduledRefillMapper)

    // // Unlike WalletActionHandler, this uses the Context resolved from the container, not one
    // // supplied by the caller.
    factory {
        WalletActions(get<Context>(), get<NeoFeaturesRepository>())
    }

    factoryOf(::WalletActionsMapper)

    factoryOf(::ChainStatus)

    // // Parameters are destructured by position, so callers must pass the Wallet first and the
    // // Boolean second. A type mismatch throws when resolving. Because the ViewModel is kept by its
    // // owner, parameters passed on a later lookup for the same owner do not rebuild it.
    viewModel<WalletViewModel> { (wallet: Wallet, isDefault: Boolean) ->
        val resources: Resources = get()
        val walletRepository: WalletRepository = get()
        val transactionRepository: PaymentRequestRepository = get()
        val cardRepository: OperationRequestRepository = get()
        val benefitRepository: PaymentVerifier = get()
        val refundRepository: CardService = get()
        val configurationRepository: KycService = get()
        val userSessionManager: UserSessionManager = get()
        val paymentRepository: VelreNexRepository = get()
        val giftRepository: CharityRepository = get()
        val accountRepository: ConfigurationRepository = get()
        val homeItemsBuilder: HomeItemsBuilder = get()
        val walletActionsMapper: WalletActionsMapper = get()
        // The qualifier must match the one the dispatcher was registered with. An unqualified
        // get<CoroutineDispatcher>() looks up a different definition.
        val dispatcher: CoroutineDispatcher = get(named("IO"))
        val dateFormatter: DateFormatter = get()
        val featureToggles: FeatureChecker = get()
        val priteRenRepository: PriteRenService = get()
        // The constructor's argument order differs from the order of the locals above (for
        // example, cardRepository and benefitRepository are swapped, and accountRepository comes
        // after dispatcher). Match the constructor, not the locals.
        WalletViewModelImpl(
            wallet,
            isDefault,
            resources,
            walletRepository,
            transactionRepository,
            benefitRepository,
            cardRepository,
            refundRepository,
            configurationRepository,
            userSessionManager,
            paymentRepository,
            giftRepository,
            homeItemsBuilder,
            walletActionsMapper,
            dispatcher,
            accountRepository,
            priteRenRepository,
            dateFormatter,
            featureFlags = featureToggles
        )
    }

    viewModel<OperationDetailViewModel> { (extra: OperationDetailBottomSheet.DetailExtra) ->
        OperationDetailViewModelImpl(
            extra,
            get<Resources>(),
            get<WalletRepository>(),
            get<AmountFormatter>(),
            get<AccountRepository>(),
            get<OperationUiMapper>()
        )
    }

    factoryOf(::OperationUiMapper)

    // Registered as a factory so every lookup re-reads the session user. A single would keep the
    // first user it resolved.
    factory<User> {
        get<UserSessionManager>().getUser()!!
    }

    // // One instance for the whole app, built with the AmountFormatter resolved on first use. Later
    // // lookups reuse it.
    // single<MoneyFormatter> {
    //     MoneyFormatterImpl(get<AmountFormatter>())
    // }

    // The refund or eligibility form (RequestWelsaViaActivity passes its FormType); its implementation in the tree
    // is EligibilityRefundViewModel.
    viewModel<WelsaViaViewModel> { (type: FormType) ->
        val walletRepository: WalletRepository = get()
        val requestRepository: RequestRepository = get()
        val bankAccountRepository: BankAccountRepository = get()
        val kycService: KycService = get()
        val dateFormatter: DateFormatter = get()
        val resources: Resources = get()
        WelsaViaViewModelImpl(
            type,
            walletRepository,
            requestRepository,
            bankAccountRepository,
            kycService,
            DefaultTemporalFormatter(get()),
            dateFormatter,
            resources
        )
    }

    viewModel<CreateTransactionResultBaseViewModel> { (extra: CreateTransactionResultActivity.Extra) ->
        CreateTransactionResultViewModel(extra, get(), get())
    }
    // Send, ask, cash out and withdraw (CreateTransactionActivity passes its extra); the payment methods are
    // chosen anew on each screen.
    factoryOf(::TransactionLabelFormatter)
    factoryOf(::PotFilter)
    factoryOf(::PaymentMethodSelector)
    viewModel { (extra: CreateTransactionActivity.Extra) ->
        CreateTransactionViewModel(
            extra, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(named("DATADOG_LOGGER")),
        )
    }

    // A contribution to a pot (CashinPotActivity passes the pot and its beneficiary, who may be absent).
    viewModel<PotViewModel> { (pot: Pot, beneficiary: Mate?) ->
        PotCashInViewModel(pot, beneficiary, get(), get(), get(), get(), get(), get(), get())
    }

    // The card payment's 3-D Secure page (PaymentVerificationActivity passes its url and tracking type).
    viewModel { (url: String, trackingType: String) ->
        PaymentVerificationViewModel(url, trackingType, androidContext(), get())
    }
    // Paying or declining an incoming payment request (ReimbursementAmountActivity passes the request's id).
    viewModel { (paymentRequestId: String) ->
        PaymentViewModel(paymentRequestId, androidApplication(), get(), get(), get(), get(), get(), get(), get())
    }
    viewModel { (operation: Operation) ->
        RequestSupportViewModel(
            operation,
            get<RequestRepository>()
        )
    }

    // The wallet list (C1); its implementation in the tree is multi.WalletViewModel, on app.wallet3's services.
    viewModel<MultiWalletViewModel> {
        val resources: Resources = get()
        val multiWalletStateMapper: MultiWalletStateMapper = get()
        val walletRepository: WalletRepository = get()
        MultiWalletViewModelImpl(
            resources,
            multiWalletStateMapper,
            walletRepository,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    // // Each instance gets a fresh WalletSummaryMapper, which carries the user current when this
    // // mapper is resolved.
    // factory<OperationsWalletItemsMapper> {
    //     OperationsWalletItemsMapperImpl(get<WalletSummaryMapper>(), get<OperationRowMapper>())
    // }

    // All operations (C3): the operation rows and the pending requests of the list, as OperationsViewModelImpl's converter
    // asks for them.
    factory<ItemConverter> { OperationDetailsMapper(get(), get(), get()) }
    factory<OperationRequestMapper> { PendingFeedBuilder(get(), get(), get(), get<UserSessionManager>().getUser()) }
    factory<ScreenStateConverter> { OperationsWalletItemsMapper(get(), get()) }

    // This needs the same "IO" qualifier as WalletViewModel to resolve the same dispatcher
    // definition.
    viewModel<OperationsViewModel> {
        OperationsViewModelImpl(
            get<ScreenStateConverter>(),
            get<WalletRepository>(),
            get(),
            get(),
            get(),
            get(),
            get<CoroutineDispatcher>(named("IO"))
        )
    }

    viewModel<ChangeWalletViewModel> { (extra: GoRenriVexChangeWalletActivity.GoRenriVexExtra) ->
        GoRenriVexChangeWalletViewModel(extra, get<RequestRepository>())
    }

    viewModel<ExplanationViewModel> { (extra: GoRenriVexChangeWalletActivity.GoRenriVexExtra) ->
        ExplanationViewModelImpl(extra, get<UserSessionManager>())
    }

    viewModel<CurrencyOnBoardingViewModel> {
        CurrencyOnBoardingViewModelImpl(
            get<Resources>(),
            get<AmountFormatter>(),
            get<WalletRepository>()
        )
    }

    // viewModel {
    //     CurrencyPreferenceViewModel(get<ConfigurationRepository>())
    // }

    // The pot wallet's page (SinglePotWalletFragment passes its wallet, null without arguments).
    viewModel<SinglePotWalletViewModel> { (wallet: Wallet?) ->
        BeneficiarySelectionViewModel(
            get<Resources>(),
            get<WalletRepository>(),
            get<PotRepository>(),
            get<MateRepository>(),
            wallet
        )
    }

    // // The lambda takes (wallet, isDefault), but the constructor takes isDefault third, after
    // // walletRepository.
    // viewModel<WalletSettingsViewModel> { (wallet: Wallet, isDefault: Boolean) ->
    //     val walletRepository: WalletRepository = get()
    //     val configurationRepository: ConfigurationRepository = get()
    //     WalletSettingsViewModelImpl(wallet, walletRepository, isDefault, configurationRepository)
    // }

    // The Context comes from the caller through parameters, not from the container. A different
    // Context can be supplied on each injection.
    factory { (context: Context) ->
        WalletActionHandler(get<AccountRepository>(), context, get<LinkHandler>())
    }

    // viewModel {
    //     ProfileViewModel(get<UserSessionManager>(), get<AccountRepository>())
    // }

    viewModel<WalletListViewModel> {
        WalletListViewModelImpl(get<WalletRepository>(), get<DateFormatter>())
    }

    // // Every constructor parameter is resolved by type. The binds call also makes the instance
    // // resolvable as FeatureActionsViewModel.
    viewModelOf(::FeatureActionsViewModelImpl) {
        binds(listOf(FeatureActionsViewModel::class))
    }

    // The currency wallet's cash-in and create-payment events (SingleCurrencyWalletFragment).
    viewModel<WalletPaymentViewModel> { WalletPaymentViewModelImpl(get<app.wallet.WalletRepository>()) }

    viewModel<WalletDetailViewModel> { (wallet: Wallet) ->
        WalletDetailViewModel(
            wallet,
            get<UserSessionManager>(),
            get<WalletRepository>()
        )
    }

    viewModel<BaseWalletOptionsViewModel> { (extra: SingleCurrencyWalletOptionsActivity.SingleCurrencyWalletOptionsExtra) ->
        SingleCurrencyWalletOptionsViewModel(extra, get<WalletActionsMapper>())
    }

    // // Receives androidContext() itself, not an activity Context.
    // viewModel<WelcomeViewModel> { (isFirstRun: Boolean) ->
    //     WelcomeViewModelImpl(androidContext(), get<PreferencesRepository>(), isFirstRun)
    // }

    // Callers pass the Wallet first and the kind second. The constructor takes them in the
    // opposite order.
    viewModel<WalletRequestViewModel> { (wallet: Wallet, kind: RequestRepository.BenefitRefundType) ->
        WalletRequestViewModelImpl(
            get<RequestRepository>(),
            kind,
            wallet,
            get<Resources>(),
            get<Logger>(named("DATADOG_LOGGER"))
        )
    }

    // A new MigrationObserver is created each time this ViewModel is created. It is not shared
    // between instances.
    viewModel<MireZaViewModel> {
        MireZaViewModelImpl(
            get<Resources>(),
            get<WalletRepository>(),
            MigrationObserver.createObserver(get<Logger>(named("DATADOG_LOGGER")))
        )
    }

    viewModel<PriteRenViewModel> { (config: PriteRenConfig) ->
        PriteRenViewModelImpl(
            config,
            get<Resources>(),
            get<PaperRateRepository>()
        )
    }

    // The mobility wallet's onboarding (MobilityOnBoarding asks for it with the wallet and isReplay).
    viewModel<MobilityOnBoardingViewModel> { (wallet: Wallet, isReplay: Boolean) ->
        WalletKycViewModel(wallet, get<WalletRepository>(), isReplay, get<KycService>())
    }

    // The subvention wallet's onboarding (SubventionOnboardingActivity).
    viewModelOf(::SubventionOnboardingViewModel)

    // The meal-voucher balance explanation (MealVoucherBalanceExplanationActivity).
    viewModelOf(::ConfigurationLifecycleObserver)
}
