/*
 * Keeps an in-memory map of portal pages keyed by page id, exposed as a state flow, and fills each
 * entry in stages from several remote sources. fetchPages has to run first: it replaces the whole
 * map with bare entries, and the other load methods only enrich an entry that already exists,
 * discarding their results otherwise. Each change stores a new HashMap instance rather than
 * mutating the current one, so collectors of the flow see a new value. loadBenefits fetches refund
 * rules and wallets concurrently, filters and sorts them, adds contribution rules for gift
 * programs, and stores the combined list with formatted totals.
 */
package app.wallet3

import app.common.isTrue
import benefits3.BenefitsData
import benefits3.ContributionBenefitBo.Discount.AmountDiscount
import benefits3.ContributionBenefitBo.Discount.PercentageDiscount
import benefits3.PageWithData
import benefits3.RefundBenefitBo
import benefits3.WalletBenefitBo
import benefits3.toContributionBenefitBo
import benefits3.toRefundBenefitBo
import benefits3.toWalletBenefitBo
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BenefitRefundRules
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.portal.BenefitContributionRule
import hr.vellenex.core.remotemodels.portal.BenefitContributionRules
import hr.vellenex.core.remotemodels.portal.Page
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import java.util.EnumSet
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.result.Err
import app.result.Ok
import result.Result
import app.network.vault.BenefitRulesRepository as CompanyBenefitService
import app.network.vault.PortalRepository

class PortalPageRepository(
    private val pageService: PortalRepository,
    private val multiProgramRepository: ProgramService,
    private val companyBenefitService: CompanyBenefitService,
    private val walletRepository: WalletRepository,
    private val articleRepository: ArticleRepository,
    private val featuresFlags: FeatureChecker
) : PageService {

    /**
     * Keys are page ids, not the uuids that fetchPages matches against program ids.
     */
    private val pages = MutableStateFlow(HashMap<String, PageWithData>())

    override suspend fun loadRepresentatives(pageId: String) {
        // The entry is read before the request; if the request fails or the page is absent, the
        // map stays unchanged.
        val pages = pages.value
        val page = pages[pageId]
        val representatives = pageService.loadMembers(pageId)
        if (representatives is Ok && page != null) {
            this@PortalPageRepository.pages.update { HashMap(it).apply { put(pageId, page.copy(representatives = representatives.value)) } }
        }
    }

    override suspend fun loadArticles(pageId: String) {
        val pages = pages.value
        val page = pages[pageId]
        val articles = articleRepository.getArticles(pageId)
        if (articles is Ok && page != null) {
            this@PortalPageRepository.pages.update { HashMap(it).apply { put(pageId, page.copy(articles = articles.value)) } }
        }
    }

    override suspend fun fetchPages(): Result<NetworkError, List<Page>> {
        return when (val response = pageService.loadPages()) {
            is Ok -> {
                // ids of the company programs whose memberships expose a portal
                val cps = multiProgramRepository.observeCorporateMemberships().value
                    ?.filter { it.settings.isPortalEnabled || it.settings.isBenefitsEnabled }
                    ?.map { it.companyProgramId }
                // A null or empty membership list, or one with no portal- or benefits-enabled
                // program, clears the map and reports success with no pages.
                if (!cps.isNullOrEmpty()) {
                    val utmList: HashMap<String, PageWithData> = HashMap()
                    // Only pages whose uuid equals a qualifying companyProgramId are kept, in
                    // server order.
                    val pages = response.value.filter { it.uuid in cps }
                    pages.forEach { page ->
                        page.apply {
                            utmList[this.id] = PageWithData(this)
                        }
                    }
                    // Replacing the map drops representatives, articles and benefits loaded
                    // earlier for any page.
                    this.pages.value = utmList
                    Ok(pages)
                } else {
                    this.pages.value = HashMap()
                    Ok(emptyList())
                }
            }
            is Err -> response
        }
    }

    /**
     * This is the same flow object as the private field, so writes through it change this
     * repository's state.
     */
    override val pageStates: MutableStateFlow<HashMap<String, PageWithData>> = pages

    override suspend fun loadBenefits(
        pageId: String,
        programId: String
    ) {
        // coroutineScope returns only after both requests finish; an Err from either is turned
        // into an empty list below rather than aborting the load.
        val benefitsDeferred = coroutineScope {
            val refundBenefitsDeferred = async {
                requestRefundRules(programId)
            }
            val walletBenefitsDeferred = async {
                requestWallets()
            }
            val refundBenefits = refundBenefitsDeferred.await()
            val wallets = walletBenefitsDeferred.await()
            val refundBenefitsSorted = refundBenefits.let { result ->
                if (result is Ok) {
                    result.value.refundRules
                        .filter { it.isEnabled }  // Remove disabled ones
                        .map { it.toRefundBenefitBo() }  // Map to benefit object
                        .sortedWith(RefundRuleOrder)
                } else emptyList()
            }
            val walletsList = wallets.let { result ->
                if (result is Ok) result.value else emptyList()
            }
            // Only GIFT wallets whose isActivated is exactly true become benefits; SUBVENTION
            // wallets stay only in the raw walletsList stored with the page.
            val walletBenefitsSorted = walletsList.filter {
                it.walletType == WalletType.GIFT && it.isActivated == true
            }.map {
                it.toWalletBenefitBo()
            }.sortedWith(BelteTixOrder)
            val cp = multiProgramRepository.observeCorporateMemberships().value?.find { it.companyProgramId == programId }
            // Contribution rules are requested only when a membership with this program id exists
            // and is a gift program; otherwise rules end up empty.
            val contributionRuleIds = if (cp?.program?.isGiftProgram.isTrue()) {
                // The async is awaited at once, so this request runs after the two above rather
                // than alongside them.
                async { requestContributionRules(programId) }.await()
            } else null
            // Enabled rules without maxPercent come first in server order, then those with
            // maxPercent sorted by remainingUsageCount, e.g. counts [5, null-percent, 2] become
            // [null-percent, 2, 5].
            val rules = if (contributionRuleIds is Ok) {
                val contributions = contributionRuleIds.value.contributionRules.filter { it.isEnabled }
                val forSorting = contributions.filter { it.maxPercent != null}.sortedWith(ContributionRuleOrder)
                (contributions.filter { it.maxPercent == null } + forSorting).map {
                    it.toContributionBenefitBo()
                }
            } else emptyList()
            // With the feature flag off, all three totals are empty strings.
            val healthBenefits = if (featuresFlags.isEnabled(FeatureFlag.V2FeaturesNativePortal)) {
                val walletRemainingAmount = walletBenefitsSorted.sumOf { it.remainingAmountCents }
                val refundRemainingAmount = refundBenefitsSorted.sumOf { it.remainingAmountCents }
                var contributionRemainingAmount = 0

                rules.forEach {
                    // An amount discount counts every remaining usage at its max price, e.g. 3
                    // usages × 500 cents = 1500. A missing price or budget adds 0.
                    // Discount has these two kinds only (the compiler does not see its sealed
                    // kinds from here, so the second one is the else branch).
                    contributionRemainingAmount += when (val type = it.type) {
                        is AmountDiscount ->
                            (type.remainingUsages * (type.maxPrice?.cents ?: 0))
                        else -> (type as PercentageDiscount).remainingBudget?.cents ?: 0
                    }
                }
                // Totals in cents, e.g. wallets 2000, refunds 1000 and contributions 1500 give
                // 4500 total, 2000 endowments and 2500 subventions.
                Triple(
                    PriceWithCents(
                        walletRemainingAmount +
                                refundRemainingAmount +
                                contributionRemainingAmount,
                        Currency.defaultCurrency()
                    ).format(0), // remainingSpendable
                    PriceWithCents(walletRemainingAmount, Currency.defaultCurrency()).format(0), // endowments
                    PriceWithCents(refundRemainingAmount + contributionRemainingAmount, Currency.defaultCurrency()).format(0), //subventions
                )
            } else
                Triple("", "", "")
            // The shown list is wallet benefits, then refund benefits, then contribution benefits,
            // each group keeping its own order.
            val benefits3 = walletBenefitsSorted + refundBenefitsSorted + rules
            BenefitsData(benefits3, healthBenefits.first, healthBenefits.second, healthBenefits.third) to walletsList
        }
        val pages = pages.value
        // If the page left the map while loading, for example after a new fetchPages, the loaded
        // benefits are discarded.
        pages[pageId]?.let {
            this.pages.update { current -> HashMap(current).apply { put(pageId, it.copy(
                benefitsData = benefitsDeferred.first,
                wallets = benefitsDeferred.second
            )) } }
        }
    }

    private suspend fun requestContributionRules(
        companyProgramUuid: String
    ): Result<NetworkError, BenefitContributionRules> =
        companyBenefitService.loadContributionRules(companyProgramUuid)

    private suspend fun requestRefundRules(
        companyProgramUuid: String
    ): Result<NetworkError, BenefitRefundRules> =
        companyBenefitService.loadRefundRules(companyProgramUuid)

    /**
     * Both wallet types are requested here because the unfiltered list is stored on the page,
     * while only gift wallets become benefits.
     */
    private suspend fun requestWallets(): Result<NetworkError, List<Wallet>> =
        walletRepository.getWallets(
            walletTypes = EnumSet.of(WalletType.SUBVENTION, WalletType.GIFT)
        )

    /**
     * compareValues puts null counts before any number; sortedWith is stable, so equal counts keep
     * server order.
     */
    private object ContributionRuleOrder : Comparator<BenefitContributionRule> {
        override fun compare(a: BenefitContributionRule, b: BenefitContributionRule): Int =
            compareValues(a.remainingUsageCount, b.remainingUsageCount)
    }

    /**
     * Orders by endAt ascending, with a null endAt sorting first.
     */
    private object RefundRuleOrder : Comparator<RefundBenefitBo> {
        override fun compare(a: RefundBenefitBo, b: RefundBenefitBo): Int =
            compareValues(a.endAt, b.endAt)
    }

    /**
     * Orders wallet benefits by endAt ascending, null first, the same way as the refund order.
     */
    private object BelteTixOrder : Comparator<WalletBenefitBo> {
        override fun compare(a: WalletBenefitBo, b: WalletBenefitBo): Int =
            compareValues(a.endAt, b.endAt)
    }
}
