/*
 * Registers, on a Koin module, the whole networking graph: the JSON configuration and converter
 * list, two OkHttp clients with and without authentication, their interceptors, a set of base URL
 * strings, one Retrofit per AppProduct constant, then the typed API interfaces and the
 * repositories built over them. Definitions are keyed by type plus an optional string qualifier.
 * The many String URLs, the two OkHttpClient and RetrofitFactory variants, and the duplicated
 * UserService and benefits types are told apart only by those names. Koin resolves dependencies
 * when an instance is first requested, so the listing order need not follow dependency order. Most
 * entries are singles; the builder, the interceptors and a few helpers are factories.
 */
package app.di14

import app.api.features.UserNeoFeaturesRepository
import app.auth.sso.SsoAuthRepository
import app.benefits.refund.BenefitRefundRepository
import app.benefits.refund.FileUploadRepository
import app.benefits.refund.RefundRequestRepository2
import app.cashin.CashinRepository
import app.wellaren.CgpsAcceptanceRepository
import app.charity.CharityRepository
import kotlinx.serialization.json.Json
import app.creditcard.CreditCardRepository
import app.donation.DonationRepository
import app.events.CelebrationsRepository
import app.mate.data.MateRepository
import app.network.ApiVersionInterceptor
import app.network.AuthInterceptor
import app.network.DeviceHeadersInterceptor
import app.network.ErrorBodyLoggingInterceptor
import app.network.PassThroughInterceptor
import app.network.UpgradeRequiredInterceptor
import app.network.UpgradeSignal
import app.network.vault.BenefitRulesRepository
import app.network.vault.PortalRepository
import app.notifications.prefs.NotificationsPreferencesRepository
import app.notifications2.NotificationsRepository
import app.pot.remote.PotRepository
import app.remote.CardRepository
import app.remote.CardWalletRepository
import app.remote.ConfigurationRepository
import app.remote.CorporateRemoteSource
import app.remote.DigitizationRepository
import app.remote.DocumentRemoteSource
import app.remote.OAuthRemoteSource
import app.remote.PasswordRecoveryRepository
import app.remote.ResponseWrapper
import app.remote.RetrofitFactory
import app.remote.SecretKeyRepository
import app.remote.TokenAuthenticator
import app.remote.UploadService
import app.remote.UrlFetcher
import app.remote.UserService
import app.remote.ZendeskRepository
import app.remote.ZendeskUrlProvider
import app.support.SupportTicketRepository
import app.bramedex.BrameDexRepository
import app.lorvefen.LorveFenRepository
import app.userengagement.api.UserEngagementRepository
import app.userengagement.api.UserSelectionRemoteSource
import app.wallet.OperationsRepository
import app.wallet.WalletRepository
import app.network.pin.CardRepository as CardManagementRepository
import app.network.pin.PinRepository
import contributions.ContributionRepository
import data.article.ArticleRepository
import data.bankaccount.BankAccountRepository
import data.welrarix.WelraRixRepository
import gift.platform.VelreNexRepository
import home.HomeService
import kyc.KycRepository
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.qualifier.qualifier
import org.koin.dsl.binds
import payment.request.PaymentRequestRepository
import paymentrequests.OperationRequestSource as AccountService
import paymentrequests.PaymentRequestRepository as PaymentRequestService
import payments.remote.PaymentRepository
import places.data.PlacesRepository
import remote.priteren.PriteRenRepository
import retrofit2.Retrofit
import social.activities.SocialActivityRepository
import survey.api.SurveyRepository
import wallet.data.RemoteDataSource

/**
 * Registers the HTTP clients, base URLs, per-product Retrofit instances, APIs and repositories.
 */
internal object AppModuleDefinition : (Module) -> Unit {
    /**
     * Adds every definition to the given module on each call. Calling it twice on the same module
     * registers the same type and qualifier pairs again, which Koin treats as an override or a
     * clash depending on its override setting.
     */
    override fun invoke(module: Module) {
        module.single<ZendeskUrlProvider>(definition = ZendeskUrlProviderFactory)
        // Json is a single shared instance, so every consumer that injects it sees the same
        // configuration.
        module.single<Json>(definition = DefaultConfigDefinition)
        // The list is typed List<Any>, and generic arguments are erased at runtime. The
        // "converter_factory" qualifier is therefore the only thing separating it from any other
        // List definition, and consumers must ask for it by that qualifier.
        module.single<List<Any>>(qualifier("converter_factory"), definition = JsonConverterClientListProvider)
        // A single, so every client that uses the authenticator shares one instance and whatever
        // state it keeps.
        module.single<TokenAuthenticator>(definition = LazyServiceFactory)
        // Both clients are singles under the "WITH_AUTH" and "WITHOUT_AUTH" qualifiers. This
        // module registers no unqualified OkHttpClient, so an injection that names neither
        // qualifier finds nothing here.
        module.single<OkHttpClient>(named("WITH_AUTH"), definition = AuthenticatedOkHttpClientProvider)
        module.single<OkHttpClient>(named("WITHOUT_AUTH"), definition = CookieEnabledHttpClientFactory)
        // A factory, so each request gets a fresh mutable OkHttpClient.Builder. A shared single
        // would let changes made while building one client carry into the next one built from it.
        module.factory<OkHttpClient.Builder>(definition = HttpClientDefinition)
        // The nullable type lets the provider return null instead of a cache.
        module.single<Cache?>(definition = HttpCacheProvider)
        // Interceptors are factories, so each injection receives its own instance instead of
        // sharing one with other clients.
        module.factory<ApiVersionInterceptor>(definition = WalletRepositoryFactory.instance)
        module.factory<DeviceHeadersInterceptor>(definition = DeviceHeadersInterceptorFactory)
        module.factory<AuthInterceptor>(definition = AuthInterceptorFactory)
        module.factory<PassThroughInterceptor>(definition = CurlLoggerDefinition)
        // Unlike the other interceptors, this one is a single and is also bound to UpgradeSignal.
        // A request for UpgradeSignal therefore returns the very instance placed in the HTTP
        // chain, and whatever that interceptor records is visible through the second type.
        module.single<UpgradeRequiredInterceptor>(definition = EmptyServiceProvider) binds arrayOf(UpgradeSignal::class)
        module.factory<ErrorBodyLoggingInterceptor>(definition = PaymentRepositoryFactory.instance)
        // The two RetrofitFactory variants differ only by qualifier; a request without one matches
        // neither.
        module.factory<RetrofitFactory>(named("WITH_AUTH"), definition = WithAuthApiFactory)
        module.factory<RetrofitFactory>(named("WITHOUT_AUTH"), definition = WithoutAuthApiFactory)
        // A factory, giving a new ResponseWrapper on every injection.
        module.factory<ResponseWrapper>(definition = SessionRepositoryFactory)
        // Every base URL has the same type, String, so each needs its own qualifier. Two
        // unqualified or same-named String singles would share one key.
        module.single<String>(named("CUSTOMER"), definition = CustomerBaseUrlFactory)
        module.single<String>(named("CUSTOMER_PUBLIC"), definition = CustomerPublicBaseUrlFactory)
        module.single<String>(named("BANKING_PROXY"), definition = BankingProxyBaseUrlFactory)
        module.single<String>(named("BANKING"), definition = BankingBaseUrlFactory)
        module.single<String>(named("NEOBANK"), definition = NeobankBaseUrlFactory)
        module.single<String>(named("IN_APP_NOTIFICATION"), definition = InAppNotificationBaseUrlFactory)
        module.single<String>(named("NOTIFICATION_HUB"), definition = NotificationHubBaseUrlFactory)
        module.single<String>(named("SOCIAL"), definition = SocialBaseUrlProvider)
        module.single<String>(named("ENGAGEMENT"), definition = EngagementBaseUrlProvider)
        module.single<String>(named("CASHBACK"), definition = CashbackBaseUrlProvider)
        module.single<String>(named("COMPANY"), definition = CompanyBaseUrlProvider)
        module.single<String>(named("CORPORATE_CORE"), definition = CorporateCoreBaseUrlProvider)
        module.single<String>(named("CARD_ORDERING"), definition = WelraRixUrlDefinition)
        module.single<String>(named("DIRECTORY"), definition = DirectoryUrlDefinition)
        module.single<String>(named("DIRECTORY_PUBLIC"), definition = DirectoryPublicUrlDefinition)
        module.single<String>(named("BENEFITS_MOBILITY_FR"), definition = BenefitsMobilityUrlDefinition)
        module.single<String>(named("BENEFITS_SUBVENTION_FR"), definition = BenefitsSubventionUrlDefinition)
        module.single<String>(named("TREEZOR_PUBLIC"), definition = TreezorPublicUrlDefinition)
        module.single<String>(named("PAGES"), definition = PagesUrlDefinition)
        module.single<String>(named("FILES_VAULT"), definition = VaultBaseUrlProvider)
        module.single<String>(named("SECRET_VAULT"), definition = SecretVaultBaseUrlProvider)
        module.single<String>(named("SMART_PIN"), definition = SmartPinBaseUrlProvider)
        module.single<String>(named("DONATION"), definition = DonationBaseUrlProvider)
        module.single<String>(named("PLACES"), definition = PlacesBaseUrlProvider)
        module.single<String>(named("BUSINESS_OPS"), definition = BusinessOpsBaseUrlProvider)
        // Iterates all AppProduct constants, so adding a constant automatically registers a
        // Retrofit for it, keyed by named(product.name).
        for (product in AppProduct.entries) {
            // Public products are served by the client without authentication
            val auth = when (product) {
                // Only these two constants map to "WITHOUT_AUTH". DIRECTORY_PUBLIC yields
                // "WITHOUT_AUTH", while CUSTOMER or any other constant falls to the else branch
                // and gets "WITH_AUTH". A new public product must be listed here to avoid that
                // default.
                AppProduct.CUSTOMER_PUBLIC,
                AppProduct.DIRECTORY_PUBLIC -> "WITHOUT_AUTH"
                else -> "WITH_AUTH"
            }
            // The provider captures the auth string and product when the module is built, while
            // the Retrofit itself is created on first request. Consumers fetch it by the
            // constant's name, for example named("DIRECTORY_PUBLIC").
            module.single<Retrofit>(named(product.name), definition = ApiRetrofitProvider(auth, product))
        }
        // API interfaces from here on are singles resolved by type alone unless a qualifier is
        // given. Each interface type may therefore appear only once without a qualifier.
        module.single<ConfigurationRepository.ConfigurationApi>(definition = CustomerPublicApiProvider)
        module.single<UserService.UserApi>(definition = CustomerApiProvider)
        // This second UserApi differs only by the "WITHOUT_AUTH" qualifier; an unqualified request
        // gets the one registered on the line above.
        module.single<UserService.UserApi>(named("WITHOUT_AUTH"), definition = CustomerPublicServiceProvider)
        module.single<CgpsAcceptanceRepository.CgpsApi>(definition = CustomerCardsApiProvider)
        module.single<UploadService.UploadApi>(definition = CustomerAuthApiProvider)
        module.single<PasswordRecoveryRepository.PasswordRecoveryApi>(definition = CustomerPinApiProvider)
        module.single<UploadService.UploadStorageApi>(definition = CustomerPublicAltApiProvider)
        // Whether a provider is referenced directly or through instance, it must be a definition
        // producing the declared type.
        module.single<CreditCardRepository.CreditCardCreationApi>(definition = BankingProxyApiProvider.instance)
        module.single<KycRepository.BankingApi>(definition = BankingApiProvider.instance)
        module.single<CreditCardRepository.CreditCardApi>(definition = BankingServiceProvider.instance)
        module.single<CardManagementRepository.CardApi>(definition = BankingAccountApiProvider.instance)
        module.single<BankAccountRepository.BankAccountApi>(definition = BankingCardApiProvider.instance)
        module.single<PaymentRepository.PaymentApi>(definition = NeobankApiProvider.instance)
        module.single<CashinRepository.CashinApi>(definition = CashinApiFactory)
        module.single<WalletRepository.WalletApi>(definition = WalletApiFactory)
        module.single<OperationsRepository.OperationsApi>(definition = OperationsApiFactory)
        module.single<PaymentRequestRepository.PaymentApi>(definition = PaymentRequestPaymentApiFactory)
        module.single<PaymentRequestService.PaymentRequestApi>(definition = PaymentRequestApiFactory)
        module.single<AccountService.OperationRequestApi>(definition = OperationRequestApiFactory)
        module.single<ContributionRepository.ContributionApi>(definition = ContributionApiFactory)
        module.single<KycRepository.NeoBankApi>(definition = NeobankConfigServiceFactory)
        module.single<PotRepository.PotApi>(definition = NeobankServiceFactory)
        module.single<BrameDexRepository.BrameDexApi>(definition = ProviderServiceFactory)
        module.single<LorveFenRepository.LorveFenApi>(definition = LorveFenApiFactory)
        module.single<SupportTicketRepository.SupportTicketApi>(definition = SupportTicketApiFactory)
        module.single<CharityRepository.CharityApi>(definition = KycServiceFactory)
        module.single<UserNeoFeaturesRepository.FeaturesApi>(definition = MessagingServiceFactory)
        module.single<MateRepository.MateApi>(definition = SocialApiServiceProvider)
        module.single<SocialActivityRepository.SocialActivityApi>(definition = SocialDataServiceProvider)
        module.single<CelebrationsRepository.CelebrationsApi>(definition = SocialPrimaryServiceProvider)
        module.single<HomeService.Api>(definition = SocialUploadServiceProvider)
        module.single<PlacesRepository.PlacesApi>(definition = PlacesServiceProvider)
        module.single<OAuthRemoteSource.OAuthApi>(definition = DirectoryPublicServiceProvider)
        module.single<RemoteDataSource.Api>(definition = BusinessOpsApiDefinition)
        module.single<ArticleRepository.ArticleApi>(definition = PagesApiDefinition)
        module.single<PortalRepository.PortalService>(definition = PagesDataApiDefinition)
        module.single<SurveyRepository.SurveyApi>(definition = EngagementApiDefinition)
        module.single<UserEngagementRepository.UserEngagementApi>(definition = EngagementServiceDefinition)
        module.single<UserSelectionRemoteSource.UserSelectionService>(definition = EngagementSinkDefinition)
        module.single<PriteRenRepository.PriteRenApi>(definition = CompanyApiDefinition)
        module.single<CorporateRemoteSource.CorporateApi>(definition = CorporateCoreRetrofitProvider)
        module.single<NotificationsRepository.NotificationsApi>(definition = InAppNotificationRetrofitProvider)
        module.single<NotificationsPreferencesRepository.NotificationsPreferencesApi>(definition = NotificationHubRetrofitProvider)
        module.single<WelraRixRepository.WelraRixApi>(definition = WelraRixRetrofitProvider)
        module.single<ZendeskRepository.ZendeskApi>(definition = DirectoryRetrofitProvider)
        module.single<SsoAuthRepository.SsoApi>(definition = DirectoryServiceProvider)
        // The two refund APIs carry product qualifiers, so callers must resolve them with
        // named("BENEFITS_MOBILITY_FR") or named("BENEFITS_SUBVENTION_FR"). An unqualified request
        // finds no definition for these types here.
        module.single<BenefitRefundRepository.RefundRequestApi>(named("BENEFITS_MOBILITY_FR"), definition = BenefitsMobilityRetrofitProvider)
        module.single<RefundRequestRepository2.RefundRequestApi>(named("BENEFITS_SUBVENTION_FR"), definition = BenefitsSubventionApiProvider)
        module.single<BenefitRulesRepository.BenefitRulesService>(definition = BenefitsFileApiProvider)
        module.single<FileUploadRepository.UploadApi>(definition = BenefitsMobilityApiProvider)
        module.single<DigitizationRepository.DigitizationApi>(definition = TreezorPublicApiProvider)
        module.single<DocumentRemoteSource.DocumentsApi>(definition = VaultApiProvider)
        module.single<SecretKeyRepository.SecretKeyApi>(definition = SecretVaultApiProvider)
        module.single<PinRepository.PinApi>(definition = SmartPinApiProvider)
        module.single<DonationRepository.DonationApi>(definition = DonationApiProvider.instance)
        // Repositories start here, also as singles, so each one lives as long as the Koin
        // container does.
        module.single<CashinRepository>(definition = StatementServiceFactory.instance)
        module.single<ContributionRepository>(definition = ReceiptServiceFactory.instance)
        module.single<CreditCardRepository>(definition = BankingRepositoryFactory.instance)
        module.single<KycRepository>(definition = InsuranceServiceFactory.instance)
        module.single<ConfigurationRepository>(definition = HistoryServiceFactory.instance)
        module.single<MateRepository>(definition = SyncServiceFactory.instance)
        module.single<PaymentRepository>(definition = PaymentServiceFactory)
        module.single<WalletRepository>(definition = WalletServiceFactory)
        module.single<OperationsRepository>(definition = OperationsRepositoryFactory)
        module.single<PaymentRequestRepository>(definition = PaymentRequestRepositoryFactory)
        // singleOf builds CardWalletRepository through its constructor, resolving each parameter
        // by type with no qualifier. Any API it needs, such as those registered on the next lines,
        // only has to be defined by the time of first use.
        module.singleOf(::CardWalletRepository)
        module.single<CardWalletRepository.CardApi>(definition = CardApiFactory)
        module.single<CardWalletRepository.KycApi>(definition = KycApiFactory)
        module.single<CardWalletRepository.WalletsApi>(definition = NeobankApiFactory)
        // PaymentRequestService and AccountService are import aliases for the paymentrequests
        // types. The alias keeps this PaymentRequestRepository apart from
        // payment.request.PaymentRequestRepository registered above, and Koin treats the two as
        // separate keys.
        module.single<PaymentRequestService>(definition = TransferRepositoryFactory)
        module.single<AccountService>(definition = AccountRepositoryFactory)
        module.single<PotRepository>(definition = PotRepositoryFactory)
        module.single<BrameDexRepository>(definition = ProfileRepositoryFactory)
        module.single<LorveFenRepository>(definition = LimitRepositoryFactory)
        module.single<DonationRepository>(definition = NotificationRepositoryFactory)
        module.single<UserService>(definition = SettingsRepositoryFactory)
        // As with the UserApi pair, two UserService singles coexist only through the
        // "WITHOUT_AUTH" qualifier.
        module.single<UserService>(named("WITHOUT_AUTH"), definition = UnauthenticatedApiClientFactory)
        module.single<SocialActivityRepository>(definition = SocialDataRepositoryFactory)
        module.single<CelebrationsRepository>(definition = PrimaryRepositoryFactory)
        module.single<HomeService>(definition = UploadRepositoryFactory)
        module.single<SurveyRepository>(definition = DefaultRepositoryFactory)
        // CardManagementRepository is the alias for app.network.pin.CardRepository, while
        // CardRepository on the next line is app.remote.CardRepository. These are different types
        // with separate definitions.
        module.single<CardManagementRepository>(definition = AccountServiceDefinition)
        module.singleOf(::CardRepository)
        module.single<CardRepository.CardApi>(definition = BankingApiDefinition)
        module.single<BankAccountRepository>(definition = CompanyRepositoryDefinition)
        module.single<PriteRenRepository>(definition = LegalRepositoryDefinition)
        module.single<CorporateRemoteSource>(definition = SecondaryRepositoryDefinition)
        // Written with its full package because it has no import; it is resolved by that exact
        // type.
        module.single<app.wallet3.CorporateCollaboratorsService>(definition = WrapperSingleDefinition)
        module.single<NotificationsRepository>(definition = AccountBalanceRepositoryDefinition)
        module.single<NotificationsPreferencesRepository>(definition = NotificationRepositoryDefinition)
        module.single<SupportTicketRepository>(definition = SupportTicketRepositoryProvider)
        module.single<UserEngagementRepository>(definition = UserEngagementRepositoryProvider)
        module.single<UserSelectionRemoteSource>(definition = UserSelectionRemoteSourceProvider)
        module.single<CgpsAcceptanceRepository>(definition = CgpsAcceptanceRepositoryProvider)
        module.single<UploadService>(definition = UploadServiceDefinition)
        module.single<WelraRixRepository>(definition = WelraRixRepositoryProvider)
        module.single<CharityRepository>(definition = CharityRepositoryProvider)
        module.single<ZendeskRepository>(definition = AuthServiceProvider)
        module.single<OAuthRemoteSource>(definition = OAuthRemoteSourceProvider)
        module.single<SsoAuthRepository>(definition = CardsServiceProvider)
        // Registered under the same qualifier strings as their refund APIs, so both the repository
        // and its API are requested by product name.
        module.single<BenefitRefundRepository>(named("BENEFITS_MOBILITY_FR"), definition = BenefitsMobilityRepositoryProvider)
        module.single<RefundRequestRepository2>(named("BENEFITS_SUBVENTION_FR"), definition = BenefitsSubventionRepositoryProvider)
        module.single<BenefitRulesRepository>(definition = VaultServiceProvider)
        module.single<FileUploadRepository>(definition = FileUploadRepositoryProvider)
        module.single<DigitizationRepository>(definition = ClientRepositoryProvider)
        module.single<ArticleRepository>(definition = MerchantServiceFactory.instance)
        module.single<PortalRepository>(definition = TransferServiceFactory.instance)
        module.single<DocumentRemoteSource>(definition = CardServiceFactory.instance)
        module.single<SecretKeyRepository>(definition = ProfileServiceFactory.instance)
        module.single<UserNeoFeaturesRepository>(definition = NotificationServiceFactory.instance)
        module.single<PinRepository>(definition = LoanServiceFactory.instance)
        module.single<PlacesRepository>(definition = PlacesRepositoryFactory)
        module.single<RemoteDataSource>(definition = RemoteDataSourceFactory)
        // The gift platform URL sits beside its API and repository instead of with the other URLs.
        // Because Koin resolves lazily, its position has no effect.
        module.single<String>(named("GIFT_PLATFORM"), definition = VelreNexBaseUrlProvider)
        module.single<VelreNexRepository.VelreNexApi>(definition = VelreNexApiFactory)
        // Constructor injection looks each parameter up by type without a qualifier. A String or
        // OkHttpClient parameter would therefore not resolve, since this module registers those
        // types only under qualifiers.
        module.singleOf(::VelreNexRepository)
        // Closes the list as a single and, like the others, is built on first request.
        module.single<UrlFetcher>(definition = UrlFetcherFactory)
    }
}
