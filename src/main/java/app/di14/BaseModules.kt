/*
 * Registers the app-wide Koin definitions as one module value. Nearly every entry binds an
 * interface type to a definition value kept in this package, and the entries that need a qualifier
 * use named(...), which consumers must repeat exactly, as AuthSessionDefinition does with
 * "application_scope". Singles are built once, on first lookup by default, and then cached, so the
 * order of entries here does not decide construction order; each definition's dependencies are
 * resolved only when it runs.
 */
package app.di14

import app.common.BiometricGate
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.ConnectivityManager
import app.common.ApplicationInformation
import app.common.BuildVersionProvider
import app.common.EmailValidator
import app.common.ErrorMessageFormatter
import app.common.ErrorMessageMapper
import app.common.InputValidator
import app.common.MimeTypes
import app.common.NetworkMonitor
import app.common.PermissionChecker
import app.common.S3HostMatcher
import app.common.ThemeUrlRewriter
import app.common.TextEncoder
import app.common.UriHelper
import app.config.EnvironmentConfig
import app.featuretoggle.RemoteOpsToggles
import app.featuretoggle.RemoteToggles
import app.logging.Logger
import app.logging.ThemeTelemetry
import app.prefs.PreferenceKeys
import app.remoteconfig.RemoteKeyValues
import app.review.ReviewPrompter
import app.util.DateFormatProvider
import app.util.TimeSource
import app.wallet3.NeobankPaymentUrls
import app.wallet3.NotificationRepository
import app.wallet3.PreferencesRepository
import app.wallet3.OcrRecognizer
import app.remote.LocationProvider
import app.wallet3.AddressSearchRepository
import app.wallet3.PlacesRepository
import app.wallet3.UserLocationsApi
import app.wallet3.SurveyRepository
import app.wallet3.UserEngagementRepository
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import java.io.File
import java.time.Clock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import remoteconfig2.RemoteConfigFetcher

/**
 * The app-wide services of the start and of every screen (ProviderRegistry's BaseModules): the
 * application scope, the environment, preferences, remote config and the small helpers whose
 * definitions stand in this package.
 */
val BaseModules = module {
    // Only lookups that pass named("application_scope") reach this scope; an unqualified
    // get<CoroutineScope>() does not match it, since Koin keys each definition by type plus
    // qualifier.
    single<CoroutineScope>(named("application_scope"), definition = ApplicationScopeDefinition)
    // The same rule holds for the dispatcher: callers must pass named("IO").
    single<CoroutineDispatcher>(named("IO"), definition = IoDispatcherDefinition)
    // Built inline from the Android context; ScaDeviceDefinition and ZendeskUrlProviderFactory
    // fetch this one unqualified binding for base URLs and the app id.
    single { EnvironmentConfig(androidContext()) }
    single<SharedPreferences>(definition = PreferencesFactory)
    single<PreferenceKeys>(definition = LocalStorageFactory)
    single<ThemeTelemetry>(definition = ConfigLoaderDefinition)
    single<FirebaseRemoteConfig>(definition = RemoteConfigFactory)
    // RemoteOpsToggles takes one constructor argument, which Koin resolves from that parameter's
    // type at first lookup.
    single<RemoteToggles> { RemoteOpsToggles(get()) }
    single<RemoteKeyValues>(definition = CrashlyticsRecorderFactory)
    single<RemoteConfigFetcher>(definition = CrashReporterFactory)
    single<ReviewPrompter>(definition = DatadogLoggerFactory)
    single<OTPublishersHeadlessSDK>(definition = OneTrustSdkDefinition)
    single<ConsentManager>(definition = SdkOrchestratorDefinition)
    // The bound type is Logger's companion, so an injected value exposes Logger's static logging
    // functions.
    single<Logger.Companion>(definition = ConstantProviderFactory)
    single<Resources>(definition = ResourcesDefinition)
    // This is the only unqualified File in this module, so any get<File>() resolved against it
    // returns this one.
    single<File>(definition = CacheDirDefinition)
    single<Clock>(definition = ClockProvider)
    single<TimeSource>(definition = DefaultObjectDefinition)
    single<ConnectivityManager>(definition = ConnectivityManagerProvider)
    single<BuildVersionProvider>(definition = StateHolderFactory)
    single<NetworkMonitor>(definition = NetworkMonitorFactory)
    single<DateFormatProvider>(definition = LocaleFormatterDefinition)
    single<ApplicationInformation>(definition = ContextHolderFactory)
    // Each of the three get() calls is resolved from the type of the matching AppUpdateChecker
    // constructor parameter.
    single { app.update.AppUpdateChecker(get(), get(), get()) }
    // ContextBoundFactory is instantiated when the module is built, unlike the other definitions
    // here, which are referenced as existing values.
    single<PermissionChecker>(definition = ContextBoundFactory())
    single<ErrorMessageFormatter>(definition = DateProviderDefinition)
    single<ErrorMessageMapper>(definition = ResourceWrapperDefinition)
    single<S3HostMatcher>(definition = DefaultConfigFactory)
    single<ThemeUrlRewriter>(definition = ContextStorageFactory)
    single<InputValidator>(definition = DefaultStateFactory)
    single<EmailValidator>(definition = PlainFactory)
    single<TextEncoder>(definition = EmptyFactoryDefinition)
    single<MimeTypes>(definition = MimeTypesDefinition)
    single<UriHelper>(definition = EmptyServiceFactory)
    single<OcrRecognizer>(definition = EmptyStoreFactory)
    single<NeobankPaymentUrls>(definition = NeobankNameFactory)
    single<FusedLocationProviderClient>(definition = LocationClientProvider)
    // The places data layer over the places API (PlacesRepository.PlacesApi of AppModuleDefinition).
    single<LocationProvider>(definition = LocationRepositoryProvider)
    single<PlacesRepository>(definition = AdapterSourceFactory)
    single<UserLocationsApi>(definition = UserLocationsFactoryDefinition)
    single<AddressSearchRepository>(definition = WrapperSourceFactory)
    single<SurveyRepository>(definition = StoreFactory)
    single<UserEngagementRepository>(definition = ReportingFactory)
    single<app.wallet3.ProgramService>(definition = ErrorReporterFactory)
    single<PreferencesRepository>(definition = ScopedServiceDefinition)
    single<NotificationRepository>(definition = ConfigServiceDefinition)
    // The device's biometric check that the profile's security rows read (ManageStateMapper).
    factory<BiometricGate>(definition = DatadogLoggerDefinition)
}
