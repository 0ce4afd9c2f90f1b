/*
 * Turns an incoming deep link into a list of activity starts, and falls back to an external intent
 * when no route resolves. resolve calls resolveDeepLink, which first accepts the link only if its
 * scheme or its https host is in a list from environmentResolver. It then looks up the first
 * segment with DeeplinkHost.findByHost and passes the remaining segments to one builder per host.
 * Builders that need data suspend on walletRepository or check featuresRepository. Most malformed
 * links are logged through appLogger and give null instead of throwing.
 */
package deeplink

import analytics2.AnalyticsTracker
import app.common.isFalse
import app.common.isNonEmpty
import app.common.isTrue
import app.navigation.ActivityStart
import app.navigation.Article
import app.navigation.BenefitRefunds
import app.navigation.CampaignArgs
import app.navigation.CelebrationTarget
import app.navigation.CharityDetails
import app.navigation.CurrencyWalletActivation
import app.navigation.DeeplinkHost
import app.navigation.DetailAction
import app.navigation.ExternalIntent
import app.navigation.Feed
import app.navigation.GatheringCreation
import app.navigation.GoRenriVex
import app.navigation.Help
import app.navigation.HomeAction
import app.navigation.IconBadge
import app.navigation.JsErrorEvent
import app.navigation.KycOnBoarding
import app.navigation.MobilityWalletActivation
import app.navigation.NavDestination
import app.navigation.NavigationRepository
import app.navigation.OpenHomeTab
import app.navigation.PaymentRequest
import app.navigation.PotCreation
import app.navigation.PraiseCreation
import app.navigation.RefundOrEligibilityRequest
import app.navigation.ShowMyIsr
import app.navigation.SingleWallet
import app.navigation.SubventionOnboarding
import app.navigation.TravelPlatform
import app.navigation.WalletVelreNexSelection
import app.resources.R
import app.result.getOrElse
import app.result.map
import app.util.DeepLinkUri
import app.wallet3.NeoFeaturesRepository
import app.wallet3.WalletRepository
import app.config.EnvironmentConfig
import deeplink.article.ArticlePathParser
import hr.vellenex.core.zalretor.EvviNo
import hr.vellenex.core.zalretor.NoDestination
import hr.vellenex.core.zalretor.SingleMerchantMap
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.wallet.WalletType
import java.util.EnumSet

/**
 * Keeps no mutable state of its own, so each resolve call depends only on the link and on what the
 * injected repositories return at that moment.
 */
class DeepLinkResolver(
    private val walletRepository: WalletRepository,
    private val appLogger: AnalyticsTracker,
    private val articleDeepLinkParser: ArticlePathParser,
    private val featuresRepository: NeoFeaturesRepository,
    private val environmentResolver: EnvironmentConfig
) : NavigationRepository {

    /**
     * Returns null when the link is rejected or its host key is unknown, and otherwise whatever
     * the chosen builder returns, which may also be null. The raw link is logged before any check,
     * so rejected links are recorded too.
     */
    private suspend fun resolveDeepLink(deepLink: DeepLinkUri): List<ActivityStart>? {
        appLogger.logDeeplinkHandling(deepLink)

        // Allow https URLs whose host is a known allowed origin
        // or any URL using a recognized app scheme
        val isValidScheme = isAllowedScheme(deepLink) || isAllowedHttpsHost(deepLink)
        // A link with scheme "http" that is not in the allowed scheme list fails both checks,
        // because isAllowedHttpsHost accepts only "https".
        if (!isValidScheme) {
            appLogger.logDeeplinkError("Not a valid scheme or host", deepLink)
            return null
        }

        // For scheme-based URLs, the host part becomes the first path segment;
        // for https URLs the path is used as is
        val args = if (isAllowedScheme(deepLink)) deepLink.hostSegments.filterNotNull() else deepLink.pathSegments
        val pathToParse = if (isAllowedScheme(deepLink)) deepLink.fullPath else deepLink.path

        // An empty args list gives an empty key, which goes to findByHost like any other key.
        // siteHost is the enum constant's name and is used only as context in error logs.
        val siteKey = args.firstOrNull() ?: ""
        val routingSegments = args.drop(1)
        val deeplinkHost = DeeplinkHost.findByHost(siteKey)
        val siteHost = deeplinkHost?.name

        return when (deeplinkHost) {
            // These hosts pass the full args, site key included, to the article parser, while most
            // other branches get routingSegments with the key dropped.
            DeeplinkHost.ORGANIZATION,
            DeeplinkHost.PAGES -> pagesLink(args)

            DeeplinkHost.CHARITY -> organizationLink(routingSegments)

            DeeplinkHost.CARD,
            DeeplinkHost.CARDS,
            DeeplinkHost.CARD_ALMETIX -> smartCardsLink(routingSegments)

            DeeplinkHost.MAPS,
            DeeplinkHost.PLACES -> merchantsLink(routingSegments)

            // Any segments after the key are ignored, and the home screen opens with the activity
            // fragment selected.
            DeeplinkHost.PAYMENTS,
            DeeplinkHost.TRANSACTIONS -> toSingleItemList(
                HomeAction(selectedItem = R.id.activityFragment)
            )

            DeeplinkHost.PAYMENT_REQUEST -> paymentRequestLink(deepLink, siteHost)

            DeeplinkHost.EVENTS -> eventLink(routingSegments, deepLink, siteHost)

            DeeplinkHost.PULSE -> campaignLink(routingSegments, deepLink, siteHost)

            DeeplinkHost.PULSE_FROM_ONE_SIGNAL -> campaignLinkFromQuery(deepLink, siteHost)

            DeeplinkHost.DIRECTORY -> toSingleItemList(IconBadge)

            DeeplinkHost.PROFILE -> toSingleItemList(JsErrorEvent)

            DeeplinkHost.POTS -> transactionLink(routingSegments)

            DeeplinkHost.ACTIVITIES -> featureLink(routingSegments)

            DeeplinkHost.SUPPORT -> toSingleItemList(Help())

            DeeplinkHost.PRAISE_INVITED,
            DeeplinkHost.PRAISE_RECEIVED -> praisesLink(routingSegments)

            DeeplinkHost.PRAISES -> toSingleItemList(PraiseCreation)

            DeeplinkHost.MOBILITY -> refundsLink(routingSegments, deepLink, siteHost)

            DeeplinkHost.BENEFITS -> refundRequestsLink(routingSegments, deepLink, siteHost)

            DeeplinkHost.OPERATIONS -> operationLink(routingSegments, siteHost, deepLink)

            DeeplinkHost.ON_BOARDING -> walletLink(routingSegments, deepLink, siteHost)

            DeeplinkHost.GIFT -> toSingleItemList(WalletVelreNexSelection)

            DeeplinkHost.MY_ISR -> toSingleItemList(ShowMyIsr)

            DeeplinkHost.SOCIAL_FEED,
            DeeplinkHost.FEED -> toSingleItemList(Feed)

            DeeplinkHost.SHORTCUT -> parseShortcut(routingSegments, siteHost, deepLink)

            // Passes the whole path string chosen above, not segments, so for app-scheme links it
            // includes the host part.
            DeeplinkHost.TRAVEL -> toSingleItemList(TravelPlatform(pathToParse))

            // The when covers the nullable enum, and null here means findByHost matched nothing.
            null -> {
                appLogger.logDeeplinkError("unrecognized-deeplink", deepLink, null)
                null
            }
        }

    }


    /**
     * Checks the URI scheme, not its host, against the allowed-origins list.
     */
    private fun isAllowedScheme(uri: DeepLinkUri) = uri.scheme in environmentResolver.getAllowedOrigins()


    /**
     * Only the exact scheme "https" passes, and then the host must be a member of the
     * environment's origin list.
     */
    private fun isAllowedHttpsHost(uri: DeepLinkUri): Boolean {
        if (uri.scheme != "https") return false
        val host = uri.host
        return host in environmentResolver.getTrustedOrigins()
    }

    private fun parseShortcut(
        routingSegments: List<String>,
        host: String?,
        deepLink: DeepLinkUri
    ): List<ActivityStart>? {
        // The first segment must parse as an Int. For example, ["3","wallet"] logs "wallet" and
        // opens tab 3, ["3"] logs "featureId : 3", and ["abc"] fails toIntOrNull, so the error is
        // logged and null is returned.
        val shortcutId = routingSegments.firstOrNull()?.toIntOrNull()

        return if (shortcutId != null) {
            val shortcutName = routingSegments.getOrNull(1)
            appLogger.logShortcutUsage(shortcutName ?: "featureId : $shortcutId")
            toSingleItemList(OpenHomeTab(shortcutId))
        } else {
            appLogger.logDeeplinkError("shortcuts deeplink has no parameter", deepLink, host)
            null
        }
    }

    /**
     * Uses the first subvention wallet only. An empty list and a failed lookup both give null
     * through getOrElse(null).
     */
    private suspend fun loadSubventionWallet(): SubventionOnboarding? {
        return walletRepository.getWallets(EnumSet.of(WalletType.SUBVENTION))
            .map { result -> result.firstOrNull()?.let(::SubventionOnboarding) }
            .getOrElse(null)
    }

    /**
     * With no segment it opens the creation screen, and otherwise it opens the detail screen for
     * the first segment. The result is never null.
     */
    private fun featureLink(features: List<String>): List<ActivityStart> {
        val featureId = features.firstOrNull()

        val navItem: NavDestination =
            if (featureId == null) {
                GatheringCreation()
            } else {
                DetailAction.GatheringDetail(featureId)
            }

        return toSingleItemList(navItem)
    }

    private suspend fun refundRequestsLink(
        routingSegments: List<String>,
        deepLink: DeepLinkUri,
        host: String?
    ): List<ActivityStart>? {
        val walletId = routingSegments.getOrNull(0)
        val requestId = routingSegments.getOrNull(1)

        // Expects a wallet id followed by the literal "refund_requests". ["w1","refund_requests"]
        // passes, while ["w1","other"] or [] is logged and gives null. A failed getWallet lookup
        // later returns null without logging.
        if (walletId == null || requestId != "refund_requests") {
            appLogger.logDeeplinkError("unrecognized-deeplink", deepLink, host)
            return null
        }

        val navItem = walletRepository.getWallet(walletId)
            .map { BenefitRefunds(it) }
            .getOrElse(null)
            ?: return null

        return toSingleItemList(navItem)
    }

    private fun smartCardsLink(fullURL: List<String>): List<ActivityStart>? {
        // all() is true on an empty string, so an empty first segment also counts as a numeric id.
        val isGenericId = fullURL.firstOrNull()?.all { it.isDigit() } == true

        // ["42","activate"] gives id "42" and action "activate". ["activate"] gives a null id and
        // action "activate". An empty list gives null for both and still opens the card list.
        val (cardId, action) =
            if (isGenericId) {
                fullURL.firstOrNull() to fullURL.getOrNull(1)
            } else {
                null to fullURL.firstOrNull()
            }

        return toSingletonList(
            SmartCardsList(
                cardId = cardId,
                action = SmartCardsList.CardAction.findByActionName(action)
            ).toSingleItem()
        )
    }

    /**
     * An empty segment list still yields one item, NoDestination, rather than null.
     */
    private fun organizationLink(fullURL: List<String>): List<ActivityStart> {
        val navItem: NavDestination =
            if (fullURL.isNotEmpty()) {
                CharityDetails(fullURL.first())
            } else {
                NoDestination
            }
        return toSingleItemList(navItem)
    }

    /**
     * Only the first currency wallet is examined. A flag that is not true, null included, routes
     * to activation by wallet id rather than to the wallet itself.
     */
    private suspend fun loadCurrencyWallet(): NavDestination? {
        return walletRepository.getWallets(EnumSet.of(WalletType.CURRENCY))
            .map { result ->
                result.firstOrNull()?.let { wallet ->
                    if (wallet.isActivated.isTrue()) SingleWallet(wallet)
                    else CurrencyWalletActivation(wallet.walletId)
                }
            }
            .getOrElse(null)
    }

    /**
     * With the map feature off, every segment is ignored and the home screen opens.
     */
    private fun merchantsLink(fullURL: List<String>): List<ActivityStart>? {
        val navItem: NavDestination =
            if (featuresRepository.isFeatureEnabled { it.isMapEnabled }) {
                val firstSegment = fullURL.firstOrNull()
                // ["merchants","cafe"] and ["cafe"] both give slug "cafe". ["merchants"] or []
                // gives a null slug, which falls back to EvviNo with the DEEPLINK source.
                val slug =
                    if (firstSegment == "merchants") {
                        fullURL.getOrNull(1)
                    } else {
                        firstSegment
                    }

                slug?.let(::SingleMerchantMap)
                    ?: EvviNo(EvviNo.Source.DEEPLINK)
            } else {
                HomeAction()
            }

        return toSingleItemList(navItem)
    }

    private suspend fun refundsLink(
        fullURL: List<String>,
        deepLink: DeepLinkUri,
        host: String?
    ): List<ActivityStart>? {
        // Only "refunds" as the first segment is accepted. Any other value, or an empty list, is
        // logged and gives null.
        val isRefundsRequest = fullURL.firstOrNull() == "refunds"

        if (!isRefundsRequest) {
            appLogger.logDeeplinkError("unrecognized-deeplink", deepLink, host)
            return null
        }

        // Takes the first mobility wallet returned. An empty list or a failed lookup gives null
        // without logging, which lets resolve use the fallback URL.
        return walletRepository.getWallets(EnumSet.of(WalletType.MOBILITY), true)
            .map { result -> result.firstOrNull()?.let(::BenefitRefunds) }
            .getOrElse(null)
            ?.let { toSingleItemList(it) }
    }

    private suspend fun loadMobilityWallet(): NavDestination? {
        return walletRepository.getWallets(EnumSet.of(WalletType.MOBILITY))
            .map { result ->
                when {
                    // Empty or failed lookups give null. If every wallet is activated, the first
                    // one reopens with onboarding replayed. Otherwise the first wallet whose flag
                    // is not true goes to activation.
                    result.isEmpty() -> null
                    // result.first() cannot throw here because the empty case is handled just
                    // above, and in the else branch at least one wallet fails the all() check, so
                    // the predicate form of first() finds it.
                    result.all { it.isActivated.isTrue() } -> SingleWallet(result.first(), replayOnBoarding = true)
                    else -> MobilityWalletActivation(result.first { !it.isActivated.isTrue() })
                }
            }
            .getOrElse(null)
    }

    private suspend fun walletLink(
        routingSegments: List<String>,
        deepLink: DeepLinkUri,
        host: String?
    ): List<ActivityStart>? {

        val action = routingSegments.firstOrNull()
        // Only these four actions are recognised. The repository-backed ones can still produce
        // null without logging, and the whole method then returns null.
        val navItem: NavDestination? = when (action) {
            "currency" -> loadCurrencyWallet()

            "mobility" -> loadMobilityWallet()

            "kyc" -> KycOnBoarding

            "subvention" -> loadSubventionWallet()

            else -> {
                appLogger.logDeeplinkError("unrecognized-deeplink", deepLink, host)
                null
            }
        }

        return navItem?.let { toSingleItemList(it) }
    }

    private suspend fun operationLink(
        routingSegments: List<String>,
        host: String?,
        deepLink: DeepLinkUri
    ): List<ActivityStart>? {

        val operationId = routingSegments.getOrNull(0)
        val action = routingSegments.getOrNull(1)

        // Both segments are required, for example ["op1","refund_or_eligibility_request"]. A
        // single segment is logged and gives null.
        if (operationId == null || action == null) {
            appLogger.logDeeplinkError("operationId or action is missing", deepLink, host)
            return null
        }

        // An unknown action maps to null inside map, so it ends in the same unlogged return null
        // as a failed getOperation.
        val navItem = walletRepository.getOperation(operationId)
            .map { operation ->
                when (action) {
                    "refund_or_eligibility_request" -> RefundOrEligibilityRequest(operation)
                    "go_back_in_time_request" -> {
                        // Reads a snapshot of the current wallet state rather than loading
                        // wallets, and a null state is treated as an empty list.
                        val walletList =
                            walletRepository.getWalletsState().value
                                ?: emptyList()
                        GoRenriVex(operation, walletList)
                    }

                    else -> null
                }
            }
            .getOrElse(null)
            ?: return null

        return toSingleItemList(navItem)
    }

    private fun pagesLink(pathSegments: List<String>): List<ActivityStart>? {
        // The parser yields a pair or null. A null result gives null, and a pair's two components
        // are passed to Article in order.
        val parsedResult = articleDeepLinkParser.parseArticlePath(pathSegments)
        return parsedResult?.let { (slug, language) ->
            toSingleItemList(Article(organizationId = slug, articleId = language))
        }
    }

    private fun paymentRequestLink(deepLink: DeepLinkUri, host: String?): List<ActivityStart>? {
        // The id comes only from the "id" query parameter, and any path segments are ignored.
        val paymentRequestId = deepLink.queryParams["id"]
        return if (paymentRequestId != null) {
            toSingleItemList(PaymentRequest(paymentRequestId))
        } else {
            appLogger.logDeeplinkError("paymentRequestId (id) not found", deepLink, host)
            null
        }
    }

    private fun transactionLink(features: List<String>): List<ActivityStart> {
        val targetId = features.firstOrNull()

        // Mirrors featureLink: a first segment opens that pot's detail, and no segment opens pot
        // creation.
        return toSingleItemList(
            targetId?.let(DetailAction::PotDetail) ?: PotCreation()
        )
    }

    private fun praisesLink(features: List<String>): List<ActivityStart> {
        // The first segment becomes the activity to celebrate. Extra segments are ignored, and an
        // empty list opens the feed.
        return toSingleItemList(
            features.takeIf { it.isNotEmpty() }
                ?.let { CelebrationTarget.CelebrateActivity(it.first()) }
                ?: Feed
        )
    }

    private fun eventLink(
        fullURL: List<String>,
        deepLink: DeepLinkUri,
        host: String?
    ): List<ActivityStart>? {
        // Only the first segment is used as the event id. An empty list is logged and gives null.
        val isEventValid = fullURL.isNonEmpty()
        return if (isEventValid) {
            toSingleItemList(CelebrationTarget.CelebrateEvent(fullURL[0]))
        } else {
            appLogger.logDeeplinkError("event Id not found", deepLink, host)
            null
        }
    }

    private fun campaignLink(
        fullURL: List<String>,
        deepLink: DeepLinkUri,
        host: String?
    ): List<ActivityStart>? {
        // Only the first segment is used as the campaign id, and any later segments are ignored.
        val isCampaignValid = fullURL.isNonEmpty()
        return if (isCampaignValid) {
            toSingleItemList(CampaignArgs(fullURL[0]))
        } else {
            appLogger.logDeeplinkError("campaign_id not found", deepLink, host)
            null
        }
    }

    private fun campaignLinkFromQuery(deepLink: DeepLinkUri, host: String?): List<ActivityStart>?  {
        // Unlike campaignLink, the id comes from the "campaign_id" query parameter rather than
        // from the path.
        val campaignId = deepLink.queryParams["campaign_id"]
        return if (campaignId != null) {
            toSingleItemList(CampaignArgs(campaignId))
        } else {
            appLogger.logDeeplinkError("campaign_id not found", deepLink, host)
            null
        }
    }

    override suspend fun resolve(
        deepLink: DeepLinkUri,
        fallbackUrl: String?
    ): List<ActivityStart>? {

        val navItems =
            resolveDeepLink(deepLink)

        // A null or empty result from resolveDeepLink, as judged by isNonEmpty, switches to the
        // fallback. A fallback of "x" yields one ExternalIntent("x"), while a null or empty
        // fallback makes the whole call return null.
        return if (navItems.isNonEmpty()) {
            navItems
        } else {
            fallbackUrl?.takeIf { it.isNotEmpty() }
                ?.let { toSingleItemList(ExternalIntent(it)) }
        }
    }


    companion object
}
