/*
 * Declares the Koin dependency graph for the main screen, navigation, deep links, analytics and
 * consent SDKs, choosing a concrete class and a lifetime for each binding. Singles are built on
 * first request and then shared, while factories build a new instance on every lookup. Most
 * constructor arguments are resolved by type through get(), so every requested type needs a
 * binding in a loaded module or resolution fails at runtime. Some arguments are resolved only by
 * the "application_scope" or "DATADOG_LOGGER" qualifier and need a binding under that exact name.
 */
package app.di

import analytics2.AnalyticsTracker
import analytics2.LoggingAnalyticsTracker
import android.content.res.Resources
import deeplink.article.ArticlePathParser
import app.celebration.nav.CelebrationNavigator
import app.common.ComponentToggler
import app.sdk.BrazeConsentSdk
import app.sdk.IntercomConsentSdk
import app.sdk.ShortcutPublisher
import app.sdk.TargetingConsentSdk
import app.badge.BadgeStateRepository
import app.badge.AvailableFeatures
import deeplink.AccountActivationDeepLinkResolver
import deeplink.DeepLinkResolver
import hr.vellenex.main.activities.main.MainScreenBase
import hr.vellenex.main.activities.main.MainViewModel
import app.zalretor.ZalreTorImpl
import app.navigation.DeeplinkHost
import app.navigation.NavigationRepository
import app.navigation.Navigator
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import app.wallet3.ConsentController
import app.wallet3.NeoFeaturesRepository
import app.wallet3.ProgressTracker
import app.deeplink.DeepLinkRouter

/**
 * Koin module wiring the main screen, navigation, deep link handling,
 * analytics and the consent SDKs.
 */
val appModule = module {
    // Registered under the MainScreenBase type, so consumers must request MainScreenBase rather
    // than MainViewModel.
    viewModel<MainScreenBase> {
        MainViewModel(
            shortcutHelper = get(),
            authenticationRepository = get(),
            featuresRepository = get(),
            userRepository = get(),
            appNotificationsRepository = get(),
            featureHelper = get(),
            logger = get(),
            connectivityManager = get(),
            appUpdateHelper = get(),
            onBoardingRepository = get(),
        )
    }

    // One AvailableFeatures instance is shared as NeoFeaturesRepository, and its coroutineScope
    // comes from the named scope binding, not from a type lookup.
    single<NeoFeaturesRepository> {
        AvailableFeatures(
            featureHelper = get(),
            configurationRepository = get(),
            userRepository = get(),
            appLogger = get(),
            featureFlags = get(),
            neoFeaturesRepository = get(),
            velreNexRepository = get(),
            persistedCacheLogger = get(),
            multiProgramRepository = get(),
            documentInfoRepository = get(),
            coroutineScope = get(named("application_scope")),
        )
    }

    // CelebrationNavigator is built inline for this navigator, so it is not shared through the
    // graph, and its second argument is resolved by type.
    single<Navigator> {
        ZalreTorImpl(
            context = get(),
            featureHelper = get(),
            featureFlags = get(),
            uriWrapper = get(),
            environmentResolver = get(),
            configurationRepository = get(),
            kycRepository = get(),
            userRepository = get(),
            praiseModule = CelebrationNavigator(androidContext(), get()),
        )
    }

    factory {
        ArticlePathParser()
    }

    // factoryOf resolves each DeepLinkRouter constructor parameter by type, so a new parameter
    // needs a matching binding but no edit here.
    factoryOf(::DeepLinkRouter)

    // Both deep link handlers share the NavigationRepository type, so callers must pass the "splash" or
    // "home" qualifier. This one is a factory, so every request builds a new resolver.
    factory<NavigationRepository>(named("splash")) {
        AccountActivationDeepLinkResolver(
            accountActivationDeepLinkHelper = get(),
        )
    }

    // This resolver is a single shared by every caller, and its five arguments are resolved by
    // type in constructor order.
    single<NavigationRepository>(named("home")) {
        DeepLinkResolver(get(), get(), get(), get(), get())
    }

    // DataDog logging
    single<AnalyticsTracker> {
        // The logger must be bound under the "DATADOG_LOGGER" name, because an unqualified logger
        // binding does not satisfy this lookup.
        LoggingAnalyticsTracker(
            logger = get(named("DATADOG_LOGGER")),
            resources = get<Resources>(),
        )
    }

    // binds adds ConsentController as a secondary type for this and the next two singles, so
    // getAll<ConsentController>() collects all three SDKs.
    single {
        IntercomConsentSdk(
            application = androidApplication(),
            multiProgramRepository = get(),
            appScope = get(named("application_scope")),
        )
    } binds arrayOf(ConsentController::class)

    single {
        BrazeConsentSdk(
            application = androidApplication(),
            environmentResolver = get(),
        )
    } binds arrayOf(ConsentController::class)

    single {
        TargetingConsentSdk(
            application = androidApplication()
        )
    } binds arrayOf(ConsentController::class)

    factory {
        ShortcutPublisher(
            application = androidApplication(),
            environmentResolver = get(),
            shortcutSchemeFormat = DeeplinkHost.SHORTCUT.host,
        )
    }

    // A new BadgeStateRepository is built for each lookup and is exposed only as ProgressTracker.
    factory<ProgressTracker> {
        BadgeStateRepository(get(), get())
    }

    factory {
        // The package name is a fixed string, not taken from the context.
        ComponentToggler(
            applicationContext = androidContext(),
            packageName = "hr.vellenex.client",
        )
    }
}
