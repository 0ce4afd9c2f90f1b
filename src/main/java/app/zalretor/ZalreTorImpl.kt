/*
 * Turns typed navigation destinations into Android objects by handing each destination to the
 * feature module that knows how to build its screen. There are four entry points: one for Activity
 * intents, one for Compose overlays, one for bottom sheets and one for fragments. Each works in
 * two steps: a `when` on the destination's runtime type picks a provider, then a single call on
 * that provider (`getIntent`, `Content`, `getBottomSheet` or `getFragment`) builds the result. The
 * only shared state is the set of module instances held by the constructor, which every call
 * reuses. The intent and fragment routes check coverage only at run time, while the overlay and
 * bottom-sheet routes have no fallback branch, so the compiler checks them.
 */
package app.zalretor

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import app.common.FeatureHelper
import app.common.UriHelper
import app.navigation.About
import app.navigation.ActivityCreation
import app.navigation.Article
import app.navigation.ArticleDetail
import app.navigation.CreditCardPayment
import app.navigation.AddBankAccount
import app.navigation.AppUpdateBanner
import app.navigation.AppUpdateModal
import app.navigation.JalviliaHome
import app.navigation.AskP2PTransaction
import app.navigation.AuthenticatedWebView
import app.navigation.BankStatements
import app.navigation.BenefitRefunds
import app.navigation.BottomSheetDestination
import app.navigation.BottomSheetProvider
import app.navigation.CardAdvantages
import app.navigation.WelraRix
import app.navigation.Charities
import app.navigation.CharityDetails
import app.navigation.CashinPot
import app.navigation.CashoutPotToBankAccount
import app.navigation.CashoutPotToMate
import app.navigation.CashoutWalletToBankAccount
import app.navigation.CelebrationSheetArgs
import app.navigation.CelebrationTarget
import app.navigation.ComposableScreen
import app.navigation.CurrencyWalletActivation
import app.navigation.DetailAction
import app.navigation.DirectoryDestination
import app.navigation.DirectorySheet
import app.navigation.EditProfile
import app.navigation.EmojiCategorySelection
import app.navigation.EmojiRain
import app.navigation.ExternalIntent
import app.navigation.Feed
import app.navigation.FragmentDestination
import app.navigation.FragmentParameter
import app.navigation.FragmentProvider
import app.navigation.GatheringCreation
import app.navigation.GatheringEdition
import app.navigation.VelreNex
import app.navigation.VelreNexCollection
import app.navigation.GoRenriVex
import app.navigation.HomeAction
import app.navigation.HomeOnBoarding
import app.navigation.IntentProvider
import app.navigation.Help
import app.navigation.HelpAndContact
import app.navigation.HelpWebView
import app.navigation.KycOnBoarding
import app.navigation.Landing
import app.navigation.Login
import app.navigation.ManageProfile
import app.navigation.MateProfileArgs
import app.navigation.MobilityWalletActivation
import app.navigation.Navigator
import app.navigation.NavDestination
import app.navigation.NoArgsDestination
import app.navigation.NotificationDestination
import app.navigation.OpenHomeTab
import app.navigation.OpenNotificationCenter
import app.navigation.Organization
import app.navigation.Overlay
import app.navigation.PriteRenSelector
import app.navigation.PaymentRequest
import app.navigation.PaymentVerification
import app.navigation.PersonalCards
import app.navigation.PlacePicker
import app.navigation.PortalArticleDetail
import app.navigation.PotCreation
import app.navigation.PotEdit
import app.navigation.PraiseCreation
import app.navigation.PrivacySettings
import app.navigation.PulseDestination
import app.navigation.QuickActionArgs
import app.navigation.RequestRefund
import app.navigation.SelectBankAccountThenCashoutWallet
import app.navigation.SelectBankAccountThenWithdrawPot
import app.navigation.SendP2PTransaction
import app.navigation.ShowMyIsr
import app.navigation.SingleWallet
import app.navigation.SubventionOnboarding
import app.navigation.TextResource
import app.navigation.TopupConfiguration
import app.navigation.TravelPlatform
import app.navigation.WalletDetail
import app.navigation.WalletGiftCollection
import app.navigation.WalletVelreNex
import app.navigation.WalletVelreNexSelection
import app.navigation.WalletGiftProduct
import app.navigation.WalletGiftVoucher
import app.navigation.WalletList
import app.navigation.WalletOverview
import app.navigation.WalletScreen
import app.navigation.WelcomeOnBoarding
import app.navigation.ActivateAccount
import app.navigation.AppearanceMenu
import app.navigation2.DeepLinkIntents
import app.navigation3.IntentNavigator
import app.navigation.article.ArticleNavigator
import app.article.nav.ArticleIntentFactory
import app.navigation.pot.PotNavigator
import navigation2.NavigationFactory
import app.evvino.navigation.EvviNoNavigator
import app.isr2.IsrIntentProvider
import app.help.HelpNavigator
import app.card.navigation.CardNavigation
import app.cards.intent.MyCardsLauncher
import bankaccount.nav.BankAccountNavigator
import app.feed.nav.FeedIntentFactory
import app.login.LoginIntentProvider
import landing.intents.LandingIntents
import app.celebration.EmojiRainLauncher
import app.celebration.nav.CelebrationNavigator
import app.update.compose.AppUpdateNavFactory
import app.onboarding2.OnBoardingNavigator
import bankstatement.nav.BankStatementNavigator
import app.home2.HomeIntentProvider
import app.profile.nav.ProfileNavigator
import app.placepicker.PlacePickerIntents
import navigation.TransactionIntentFactory
import app.config.EnvironmentConfig
import charity.CharityNavigator
import directory2.DirectoryNavigator
import eligibility2.EligibilityLauncher
import app.quickaction.QuickActionNavigator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import feature.notifications.intent.NotificationIntentFactory
import feature.flags.FeatureChecker
import app.wallet.WalletModule
import app.pulse.PulseModule
import hr.vellenex.core.zalretor.EvviNo
import hr.vellenex.core.zalretor.NoDestination
import hr.vellenex.core.zalretor.VeldaRel
import hr.vellenex.core.zalretor.SingleMerchantMap
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.zalretor.UserSelection
import app.userselection.UserSelectionModule
import app.wallet3.ConfigurationRepository
import app.wallet3.KycService
import app.wallet3.UserSessionManager
import kyc2.KycInformationModule
import util.extensions.parseUriOrNull

/**
 * Nine parameters have no default: the eight leading services and `praiseModule`, so every caller
 * must supply them. Every other module defaults to an instance built from `context` and sometimes
 * an earlier parameter, such as `userRepository` for `walletModule`, `featureHelper` for
 * `profileModule` and `kycRepository` for `potModule`. Kotlin lets a default refer only to
 * parameters declared before it, so those services must stay ahead of the modules that use them.
 * Each default is built once, when this object is constructed, and kept for its lifetime. Passing
 * an explicit module replaces the default entirely.
 */
internal class ZalreTorImpl(
    private val context: Context,
    private val featureHelper: FeatureHelper,
    private val featureFlags: FeatureChecker,
    private val uriWrapper: UriHelper,
    private val environmentResolver: EnvironmentConfig,
    private val configurationRepository: ConfigurationRepository,
    private val kycRepository: KycService,
    private val userRepository: UserSessionManager,
    private val webViewModule: DeepLinkIntents = DeepLinkIntents(context, configurationRepository, environmentResolver, uriWrapper),
    private val charityModule: CharityNavigator = CharityNavigator(context),
    private val userSelectionModule: UserSelectionModule = UserSelectionModule(context),
    private val pulseModule: PulseModule = PulseModule(context),
    private val eventModule: IntentNavigator = IntentNavigator(context),
    private val notificationModule: NotificationIntentFactory = NotificationIntentFactory(context),
    private val praiseModule: CelebrationNavigator,
    private val programModule: NavigationFactory = NavigationFactory(context),
    private val walletModule: WalletModule = WalletModule(context, userRepository),
    private val directoryModule: DirectoryNavigator = DirectoryNavigator(context),
    private val profileModule: ProfileNavigator = ProfileNavigator(context, featureHelper),
    private val placePickerModule: PlacePickerIntents = PlacePickerIntents(context),
    private val cashflowModule: TransactionIntentFactory = TransactionIntentFactory(context),
    private val articleModule: ArticleNavigator = ArticleNavigator(context),
    private val mapModule: EvviNoNavigator = EvviNoNavigator(context),
    private val appModule: AppModule = AppModule(context),
    private val isrModule: IsrIntentProvider = IsrIntentProvider(context),
    private val potModule: PotNavigator = PotNavigator(context, kycRepository),
    private val helpModule: HelpNavigator = HelpNavigator(context),
    private val kycModule: KycInformationModule = KycInformationModule(),
    private val cardModule: CardNavigation = CardNavigation(context),
    private val cardSelectionModule: MyCardsLauncher = MyCardsLauncher(context),
    private val bankAccountModule: BankAccountNavigator = BankAccountNavigator(context),
    private val feedModule: FeedIntentFactory = FeedIntentFactory(context),
    private val loginModule: LoginIntentProvider = LoginIntentProvider(context, featureFlags),
    private val landingModule: LandingIntents = LandingIntents(context),
    private val emojiRainModule: EmojiRainLauncher = EmojiRainLauncher(context),
    private val eligibilityComponentModule: EligibilityLauncher = EligibilityLauncher(context),
    private val quickActionModule: QuickActionNavigator = QuickActionNavigator(),
    private val appUpdateModule: AppUpdateNavFactory = AppUpdateNavFactory(),
    private val onBoardingModule: OnBoardingNavigator = OnBoardingNavigator(context),
    private val bankStatementModule: BankStatementNavigator = BankStatementNavigator(context),
    private val jalviliaModule: HomeIntentProvider = HomeIntentProvider(context),
    private val portalModule: ArticleIntentFactory = ArticleIntentFactory(context),
         ) : Navigator {


    // Builds the Intent for a destination. The destination types stand in several packages, so
    // their root type is no sealed type: a destination without a branch here fails when asked for.
    override fun intentFor(path: NavDestination): Intent {
        // Branches are tested from top to bottom and the first match wins, so a destination that
        // fits two branch types goes to the earlier one. The `WalletScreen` branch calls
        // `requireNotNull` on its wallet and throws `IllegalArgumentException` when it is null.
        // The fallback `error` call throws `IllegalStateException`, and its message uses the
        // destination's `toString`.
        val intentSupplier: IntentProvider = when (path) {
            is AuthenticatedWebView -> {
                // Only `url` is passed on. The other web-based destinations further down also go
                // to `webViewModule`, each through its own factory with just the fields it needs,
                // for example `walletId` plus `url` for `WalletGiftProduct`.
                webViewModule.createPage(path.url)
            }

            is PulseDestination -> pulseModule.pulseProvider(path)
            is GatheringEdition -> eventModule.gatheringEditIntent(path)
            is GatheringCreation -> eventModule.gatheringCreationIntent(path)
            is SmartCardsList -> cardModule.smartCardsIntentProvider(path)
            is WelraRix -> cardModule.orderCardIntentProvider(path.orderSettings)
            is CelebrationTarget -> praiseModule.celebrationIntent(path)
            is Charities -> charityModule.createCharityIntentProvider()
            is CharityDetails -> charityModule.createCharityDetailsIntentProvider(path.charityId)
            is DirectoryDestination -> directoryModule.intentFactory()
            is WalletList -> walletModule.walletList()
            is ManageProfile -> profileModule.manageProfileLauncher
            is EditProfile -> profileModule.editProfileLauncher
            is NotificationDestination -> notificationModule.intentProvider(path.openCenter)
            is KycOnBoarding -> profileModule.kycLauncher
            is PrivacySettings -> profileModule.privacySettingsLauncher
            is About -> profileModule.aboutLauncher
            is PlacePicker -> placePickerModule.createPlacePickerLauncher(path)
            is EmojiRain -> emojiRainModule.createAction(path)
            is PraiseCreation -> {
                // Nothing from the destination is passed here, unlike `CelebrationTarget` above,
                // which hands its whole object to the same `praiseModule`.
                praiseModule.praiseCreationIntent()
            }

            is BenefitRefunds -> walletModule.benefitRefunds(path.wallet)
            is RequestRefund -> walletModule.requestRefund(path.wallet)
            is WalletDetail -> walletModule.walletDetail(path.wallet)
            is CreditCardPayment -> walletModule.creditCardPayment(path.wallet)
            is SendP2PTransaction -> cashflowModule.send()
            is AskP2PTransaction -> cashflowModule.askTransaction()
            is ArticleDetail -> articleModule.createArticleAction(path)
            is EvviNo -> mapModule.createMapScreen(path)
            is SingleMerchantMap -> mapModule.createMapScreenForSource(path)
            is OpenHomeTab -> appModule.actionSupplier(path)
            is HomeAction -> appModule.parameterSupplier(path)
            is ShowMyIsr -> isrModule.createIntentProvider()
            is PotEdit -> potModule.customizePotAction(path)
            is CashoutWalletToBankAccount -> cashflowModule.cashout(path)
            is CashoutPotToMate -> cashflowModule.withdrawMate(path)
            is CashoutPotToBankAccount -> cashflowModule.withdrawAccount(path)
            is SelectBankAccountThenWithdrawPot -> bankAccountModule.withdrawIntentProvider(path)
            is SelectBankAccountThenCashoutWallet -> bankAccountModule.cashoutIntentProvider(path)
            is DetailAction -> eventModule.activityDetailIntent(path)
            is CashinPot -> cashflowModule.cashinPot(path)
            is OpenNotificationCenter -> profileModule.notificationCenterLauncher
            is SubventionOnboarding -> walletModule.subventionOnboarding(path.wallet)
            is MobilityWalletActivation -> walletModule.mobilityWalletActivation(path.wallet)
            is CurrencyWalletActivation -> walletModule.currencyWalletActivation(path.walletId)
            is SingleWallet -> walletModule.singleWallet(path.wallet, path.tab, path.replayOnBoarding)
            is GoRenriVex -> walletModule.goRenriVex(path)
            is PaymentRequest -> cashflowModule.reimbursement(path)
            is PaymentVerification -> cashflowModule.paymentVerification(path)
            is PersonalCards -> cardSelectionModule.makeLauncher()
            is PotCreation -> potModule.potCreationAction(path)
            is Help -> helpModule.helpActivityLauncher(path)
            is HelpAndContact -> helpModule.helpAndContactLauncher()
            is HelpWebView -> helpModule.helpWebViewLauncher(path)
            is VelreNex -> webViewModule.createGiftDeeplink(path.deeplink)
            is VelreNexCollection -> webViewModule.createCollection(path.slug)
            is WalletVelreNexSelection -> webViewModule.createVelreNexSelection()
            is WalletVelreNex -> webViewModule.createWallet(path.walletId)
            is WalletGiftCollection -> webViewModule.createLink(path.url)
            is WalletGiftVoucher -> webViewModule.createWebView(path.url)
            is WalletGiftProduct -> webViewModule.createWalletWebView(path.walletId, path.url)
            is TravelPlatform -> webViewModule.createTravelDeeplink(path.deeplink)
            // This branch has no `is`, so it compares `path` with the `Organization` object by
            // equality rather than by type. `Login`, `Landing`, `WelcomeOnBoarding`,
            // `HomeOnBoarding` and `JalviliaHome` below are matched the same way.
            Organization -> webViewModule.createMainApp()
            is Article -> webViewModule.createArticle(path.organizationId, path.articleId)
            is PortalArticleDetail -> portalModule.articleIntent(path.article)
            is TopupConfiguration -> cardModule.topupIntentProvider(path)
            // `loginModule` is the only default module built with `featureFlags`. This branch
            // passes nothing from the destination.
            Login -> loginModule.getLoginIntent()
            // `Landing` and `ActivateAccount` both go to `landingModule`. Only `ActivateAccount`
            // supplies data, its `deeplink`.
            Landing -> landingModule.landingAction()
            WelcomeOnBoarding -> onBoardingModule.createIntentProvider()
            is ActivateAccount -> landingModule.activateAccountAction(path.deeplink)
            is WalletScreen -> eligibilityComponentModule.eligibilityFor(requireNotNull(path.wallet))
            is AppearanceMenu -> profileModule.appearanceLauncher
            is Feed -> feedModule.activityIntentFactory()
            is UserSelection -> userSelectionModule.createUserSelection(path)
            is NoDestination -> charityModule.createCharityDestinations()
            is ExternalIntent -> IntentProvider { buildViewIntent(path) }
            is WalletOverview -> walletModule.walletOverview()
            is BankStatements -> bankStatementModule.bankStatementIntent(path.walletId)
            // `OpenHomeTab` and `HomeAction` above also use `appModule` and pass their
            // destination. This object-matched branch takes no arguments.
            HomeOnBoarding -> appModule.homeOnBoarding()
            is VeldaRel -> programModule.toActivityDestination(path)
            is PriteRenSelector -> walletModule.priteRenSelector(path.priteRenConfig)
            // This is the last branch before the fallback. A new destination type needs its branch
            // placed above `else`, or it reaches `error` at run time.
            JalviliaHome -> jalviliaModule.intentFactory()
            else -> error("No screen for $path")
        }

        // The `when` only picks a provider, and the Intent is built here once per call. Some
        // branches read a property such as `profileModule.manageProfileLauncher` rather than
        // calling a factory, so they hand back whatever that property yields on each access.
        return intentSupplier.getIntent()
    }

    // Used by the `ExternalIntent` branch, which wraps this call in an `IntentProvider` lambda, so
    // the Uri is parsed only when `getIntent` runs. The result of `parseUriOrNull` goes straight
    // into the Intent constructor with no check, so an Intent with the view action is built even
    // when that result is null.
    private fun buildViewIntent(destination: ExternalIntent): Intent = Intent(Intent.ACTION_VIEW, destination.urlString.parseUriOrNull())

    // This runs inside composition, and nothing here is remembered. Each time it recomposes, the
    // chosen module factory is called again and a new `ComposableScreen` is obtained before its
    // content is emitted.
    @Composable
    override fun renderOverlay(overlay: Overlay, modifier: Modifier) {
        // This `when` is an expression with no `else`, so the compiler requires it to cover every
        // `Overlay` case. A new overlay type will not compile until it gets a branch here.
        // `AddBankAccount` is the one branch that passes a callback, `onBankAccountAdded`, rather
        // than the overlay itself.
        val screen: ComposableScreen = when (overlay) {
            is AddBankAccount -> bankAccountModule.bankAccountSheet(overlay.onBankAccountAdded)
            is AppUpdateBanner -> appUpdateModule.createBanner(overlay)
            is AppUpdateModal -> appUpdateModule.createModal(overlay)
            is TextResource -> kycModule.createContent(overlay)
            is CardAdvantages -> cardModule.cardAdvantagesContent(overlay)
        }
        // The caller's `modifier` goes only to the selected screen's content. Nothing else is
        // emitted around it.
        screen.Content(modifier)
    }

    // This returns an unshown Material `BottomSheetDialogFragment`, so showing it is left to the
    // caller. As with overlays, the `when` has no `else`, so every `BottomSheetDestination` case
    // must have a branch for the code to compile.
    override fun createBottomSheet(path: BottomSheetDestination): BottomSheetDialogFragment {
        // `NoArgsDestination` reads a property on `profileModule`, while the other branches call a
        // factory, most of them with the destination or, for `ActivityCreation`, its `event`
        // field.
        val bottomSheetDestination: BottomSheetProvider =
            when (path) {
                is MateProfileArgs -> profileModule.userProfileSheetLauncher(path)
                is DirectorySheet -> directoryModule.bottomSheetFactory(path)
                is CelebrationSheetArgs -> praiseModule.celebrationSheet(path)
                is NoArgsDestination -> profileModule.bottomSheetLauncher
                is ActivityCreation -> feedModule.bottomSheetFactory(path.event)
                // `QuickActionArgs` is matched by equality as an object, and `quickActionModule`
                // is one of the default modules built without `context`.
                QuickActionArgs -> quickActionModule.bottomSheetProvider()
            }

        return bottomSheetDestination.getBottomSheet()
    }

    // `VeldaRel`, `UserSelection`, `NoDestination`, `EvviNo` and `SingleMerchantMap` are also
    // routed in `intentFor` with the very same factory call. Whatever those calls return must
    // therefore be usable both as an `IntentProvider` there and as a `FragmentProvider` here.
    // Unlike overlays and sheets, this `when` has an `else`, so an unmatched fragment destination
    // fails only at run time with `IllegalStateException`.
    override fun createFragment(path: FragmentDestination): Fragment {
        // VeldaRel and FragmentParameter both go to programModule but through different
        // factory methods. Only the FragmentParameter branch calls the method named for fragments.
        val fragmentDestination: FragmentProvider = when (path) {
            is VeldaRel -> programModule.toActivityDestination(path)
            is FragmentParameter -> programModule.toFragmentDestination(path)
            is EmojiCategorySelection -> eventModule.fragmentProvider(path)
            is UserSelection -> userSelectionModule.createUserSelection(path)
            is NoDestination -> charityModule.createCharityDestinations()
            is EvviNo -> mapModule.createMapScreen(path)
            is SingleMerchantMap -> mapModule.createMapScreenForSource(path)
            else -> error("No fragment for $path")
        }

        // A fragment is built on each call, after the provider is chosen. Attaching it, and any
        // arguments beyond what the provider set, is left to the caller.
        return fragmentDestination.getFragment()
    }
}
