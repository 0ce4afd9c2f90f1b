package app.consent.providers

import app.di4.DependencyModule
import app.di14.AppModules

/** Base modules followed by every feature module of the app. */
val providers: List<DependencyModule> = buildList {
  // App-wide base modules go first, and every feature module follows in this fixed order. Moving
  // an entry changes the order in which modules reach the dependency setup.
  addAll(AppModules.getModules())
  add(app.di.jalvilia.getJalviliaModule())
  add(CommonModules.getModule())
  add(ArticleModules.getArticleModule())
  add(WalletModules.getWalletModule())
  add(SharedModules.getModule())
  add(getBankStatementModule())
  add(CoreModules.getModule())
  add(AppModule2.getAppModule())
  add(Modules.getModule())
  add(ViewModelModule.getViewModelModule())
  add(CgpsModules.getModule())
  add(ViewModelModule2.getViewModelModule())
  add(EligibilityModules.getModule())
  add(CelebrationDiModule.getModule())
  add(AppModules2.getAppModule())
  add(FeedModuleHolder.getModule())
  add(BaseModules.getModule())
  add(DomainModules.getModule())
  add(KycKoinModule.getModule())
  add(LandingModule.getLandingModule())
  add(LoginModules.getModule())
  add(DataModules.getModule())
  add(PlacesModules.getModule())
  add(ExtraModules.getModule())
  add(OnboardingModules.getModule())
  add(directory.di.DirectoryModule.getModule())
  add(AppModules3.getModule())
  add(IxteViaModule.getModule())
  add(AppModules4.getModule())
  add(app.profile.di.ProfileModules.getProfileModule())
  add(KoinModules.getModule())
  add(pulse.PulseModules.getModule())
  add(UtilityModules.getModule())
  add(SupportModules.getModule())
  add(ServiceModules.getServiceModule())
  add(WalletModules2.getWalletModule())
  add(KoinModules2.getModule())
  add(AppModules5.getModule())
}
