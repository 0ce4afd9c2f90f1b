package app.consent.providers

import org.koin.core.module.Module

/** Base modules followed by every feature module of the app. */
object ProviderRegistry {

  val providers: List<Module> = buildList {
    // App-wide base modules go first, and every feature module follows in this fixed order. Moving
    // an entry changes the order in which modules reach the dependency setup.
    // A commented entry is left out until its module file builds (see out.list).
    addAll(app.di14.AppModules.modules)
    add(app.di.jalvilia.jalviliaModule)
    add(app.di5.module) // CommonModules
    add(feature.article.di.articleModule)
    add(wallet.di.walletModule)
    add(app.di10.appModule) // SharedModules
    add(bankstatement.di.bankStatementModule)
    add(cardselection.di.appModule) // CoreModules
    add(app.di11.appModule) // AppModule2
    add(Ta.AppModules.module) // Modules
    add(app.di.viewmodels.viewModelModule)
    add(app.wellaren.di.cgpsModule)
    add(app.di13.viewModelModule)
    add(eligibility.eligibilityModule)
    add(app.celebration.di.module)
    add(app.di.appModule) // AppModules2
    add(feed.di.feedModule)
    add(app.di14.BaseModules)
    add(app.di14.DomainModules)
    add(app.kyc.di.module)
    add(app.landing.di.landingModule)
    add(app.login.di.loginModule)
    // DataModules: no module file of the first commit backs this holder.
    add(app.places.di.module)
    // ExtraModules: no module file of the first commit backs this holder.
    add(onboarding.di.onboardingModule)
    add(directory.di.DirectoryModule)
    add(app.di2.module) // AppModules3
    add(ixtevia.ixteViaModule)
    add(app.di8.module) // AppModules4
    add(app.profile.di.profileModule)
    add(di.walletModule) // KoinModules
    add(pulse.pulseModule)
    // UtilityModules, SupportModules: no module file of the first commit backs these holders.
    add(app.di3.serviceModule)
    add(wallet.di2.walletModule)
    add(app.di7.homeKoinModule) // KoinModules2
    add(app.di12.module) // AppModules5
    add(hr.vellenex.feature.messaging.di.messagingModule) // team messaging (no holder of the first commit names it)
  }
}
