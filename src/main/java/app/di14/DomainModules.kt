/*
 * Registers the domain services in one Koin module; each entry binds a wallet interface to a
 * definition from this package, mostly as singles. Definitions resolve their dependencies on first
 * lookup, so AuthSessionDefinition can ask for JwtDecoder, UserSessionManager and
 * CardActionController registered here, but its "application_scope" scope resolves only when
 * BaseModules is loaded too. One entry re-exposes another binding under a second type, and the SCA
 * presenter is a view model rather than a single.
 */
package app.di14

import app.common.FeatureHelper
import feature.flags.FeatureChecker
import app.events.EventRepository
import app.remote.LocationProvider
import app.resourcecache.CacheStore
import app.wallet3.AuthService
import app.wallet3.BenefitRefundService
import app.wallet3.CardActionController
import app.wallet3.CardRepository
import app.wallet3.CardRepositoryImpl
import app.wallet3.ConfigurationRepository
import app.wallet3.DocumentsRepository
import app.wallet3.JwtDecoder
import app.wallet3.MateRepository
import app.wallet3.PaymentVerifier
import app.wallet3.SocialActivityRepository
import app.wallet3.PriteRenService
import app.wallet3.UserSessionManager
import app.wallet3.WelraRixService
import hr.vellenex.core.store.PersistedCacheDatabase
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import app.activation.ActivationLogger
import app.activation.BaseScaPresenter
import app.activation.ScaViewModel
import prompts.pending.PromptSource

/**
 * The domain services over the repositories of AppModuleDefinition (ProviderRegistry's
 * DomainModules), from the definitions of this package that no other module registers.
 */
val DomainModules = module {
    single<ConfigurationRepository>(definition = ConsentServiceDefinition)
    single<MateRepository>(definition = CompositeServiceFactory)
    // ServiceAssembler is created, invoked with the scope and parameters, and its result cast; a
    // result of any other type fails the lookup with ClassCastException. withOptions applies
    // ListBindingDefinition's options to this definition.
    single<CardRepositoryImpl> { ServiceAssembler()(this, it) as CardRepositoryImpl } withOptions ListBindingDefinition
    // CardRepository has its own definition, so this line by itself does not tie it to the
    // CardRepositoryImpl single above.
    single<CardRepository>(definition = SessionFactory)
    single<WelraRixService>(definition = ApplicationScopeFactory)
    single<BenefitRefundService>(definition = BenefitsFactory)
    single<app.wallet3.CgpsRepository>(definition = RepositoryBinder)
    single<app.wallet3.UserFeaturesRepository>(definition = SyncManagerFactory)
    single<app.wallet3.WalletRepository>(definition = FeatureManagerFactory)
    single<PaymentVerifier>(definition = DataRepositoryFactory)
    single<app.wallet3.PaymentRequestRepository>(definition = HolderSingleDefinition)
    single<app.wallet3.OperationRequestRepository>(definition = HolderFactoryDefinition)
    single<app.wallet3.MoneyTransferService>(definition = CompositeFactoryDefinition)
    single<PriteRenService>(definition = WrapperFactoryDefinition)
    single<EventRepository>(definition = WrapperFactory)
    single<SocialActivityRepository>(definition = ComposedServiceDefinition)
    single<app.wallet3.PotRepository>(definition = PairServiceDefinition)
    single<DocumentsRepository>(definition = ApplicationScopeRepository)
    single<LocationProvider>(definition = LocationRepositoryProvider)
    single<PersistedCacheDatabase>(definition = CacheDatabaseFactory)
    single<CacheStore>(definition = RepositoryFactory)
    single<FeatureHelper>(definition = PolicyFactory)
    // Casts the FeatureHelper single, so both types return the same instance; the lookup throws
    // ClassCastException if that instance does not implement FeatureChecker.
    single<FeatureChecker> { get<FeatureHelper>() as FeatureChecker }
    single<PromptSource>(definition = AnalyticsDefinition)
    single<JwtDecoder>(definition = ClientFactory)
    single<UserSessionManager>(definition = AuthServiceDefinition)
    single<AuthService>(definition = AuthSessionDefinition)
    single<CardActionController>(definition = ScaDeviceDefinition)
    // The SCA screens (SCAActivity and its fragments) ask for their presenter as a view model.
    viewModel<BaseScaPresenter> {
        // Koin's viewModel keeps one instance per ViewModelStoreOwner; the logger wraps the
        // binding named "DATADOG_LOGGER", and the other three arguments are resolved from
        // ScaViewModel's parameter types.
        ScaViewModel(get(), get(), get(), ActivationLogger(get(named("DATADOG_LOGGER"))))
    }
    single<app.wallet3.KycService>(definition = ServiceBundleDefinition)
    single<app.wallet3.ArticleRepository>(definition = AdapterSingleDefinition)
    single<app.wallet3.PageService>(definition = CompositeSourceDefinition)
    single<app.wallet3.CharityRepository>(definition = AdapterFactoryDefinition)
    single<app.wallet3.DonationRepository>(definition = ProviderFactoryDefinition)
    single<app.wallet3.TaxRepository>(definition = DualDependencyFactory)
    single<app.wallet3.VelreNexRepository>(definition = SessionServiceDefinition)
    single<app.wallet3.KycService>(definition = ServiceBundleDefinition)
    // SettingsFactory is instantiated when the module is built, and that one instance serves as
    // the definition.
    single<app.remote.CardWalletRepository>(definition = SettingsFactory())
    single<app.wallet3.BankAccountRepository>(definition = EventTrackerFactory)
}
