/*
 * Builds the ordered feed list for the wallet home screen from the wallet and its data. Items are
 * appended in a fixed order: pending amount, pot header, gift vouchers, gift collections, meal
 * voucher configs and charities, currency requests, operations grouped by month, then onboarding
 * actions. If nothing was added and a currency wallet fails the readiness check, empty-state
 * prompts follow. Otherwise a per-type leading item goes to index 0 and an optional loader footer
 * goes at the end.
 */
package app.wallet.ui

import app.charity3.CharityItem
import app.charity3.ParticipationState
import app.common.isFalse
import app.gifts.ChainStatus
import app.operations.DividerFeedItem
import app.operations.EmptyItem
import app.operations.EmptyTransactionItem as EmptyTransactionFeedItem
import app.operations.FeedItem
import app.operations.FooterFeedItem
import app.operations.GiftLargeCollection as GiftLargeCollectionItem
import app.operations.GiftSmallCollection as GiftSmallCollectionItem
import app.operations.GiftVoucherItem as GiftVoucherFeedItem
import app.operations.HeaderFeedItem
import app.operations.ItemConverter
import app.operations.MealVoucherLargeCollection
import app.operations.MealVoucherPriteRenConfigCollection
import app.operations.OperationRequestMapper
import app.operations.PendingAmountItem
import app.operations.PlaceholderItem
import app.operations.SectionMonthItem
import app.operations.SeparatorFeedItem
import app.operations.SpacerFeedItem
import app.operations.SpacerItem
import app.wallet3.KycService
import app.wallet3.NeoFeaturesRepository
import app.wallet.payment.EmptyTransactionType.CASH_IN
import app.wallet.payment.EmptyTransactionType.DETAILS
import app.wallet.payment.EmptyTransactionType.KYC
import app.wallet.payment.EmptyTransactionType.PAYMENT
import app.wallet.payment.EmptyTransactionType.TOP_UP
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import cylezo.GiftVoucher
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.velrenex.GiftCollectionInfo
import hr.vellenex.core.remotemodels.velrenex.GiftProduct
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType.CURRENCY
import hr.vellenex.core.remotemodels.wallet.WalletType.GIFT
import hr.vellenex.core.remotemodels.wallet.WalletType.MEAL_VOUCHER
import hr.vellenex.core.remotemodels.wallet.WalletType.MOBILITY
import hr.vellenex.core.remotemodels.wallet.WalletType.POT
import hr.vellenex.core.remotemodels.wallet.WalletType.SUBVENTION
import java.time.format.TextStyle
import java.util.Locale
import wallet.actions.WalletActions

class HomeItemsBuilder(
    private val onBoardingConverter: WalletActions,
    private val giftCollectionConverter: ChainStatus,
    private val featuresRepository: NeoFeaturesRepository,
    kycRepository: KycService,
    private val operationConverter: ItemConverter,
    private val operationRequestConverter: OperationRequestMapper,
    private val featureFlags: FeatureChecker,
) {
    /**
     * The KYC holder is captured once at construction, but its value is read again on every build
     * through isPotEnabled, so each build sees the current value.
     */
    private val kycStatus = kycRepository.isKycRequired

    fun buildItems(
        operationRequests: List<OperationRequest>,
        operations: List<Operation>,
        addOnBoarding: Boolean,
        wallet: Wallet?,
        suggestedCollections: Map<GiftCollectionInfo, List<GiftProduct>>,
        showLoader: Boolean,
        charities: List<Charity>,
        priteRenConfigs: List<PriteRenConfig>,
        cyleZo: List<GiftVoucher>
    ): List<FeedItem> = buildList {

        // Add the awaiting amount header if present.
        wallet?.awaitingAmount?.takeIf { it.cents > 0 }?.let {
            // Added only when the wallet exists and the awaiting amount is above zero cents; for
            // example 1250 cents adds the item, while 0 or a negative amount adds nothing.
            add(PendingAmountItem(amount = it.format(showPositiveSign = true)))
        }

        // The extension takes a nullable wallet, so a missing wallet simply gives false here.
        if (wallet.isPotEnabled) { add(HeaderFeedItem) }
        if (wallet?.walletType == GIFT && cyleZo.isNotEmpty()) {
            add(GiftVoucherFeedItem(cyleZo))
        }

        addGiftCollections(suggestedCollections)

        if (wallet?.walletType == MEAL_VOUCHER) {
            addPriteRenConfigs(priteRenConfigs)
            addCharities(charities)
        }
        if (wallet?.walletType == CURRENCY) {
            addAll(operationRequestConverter.mapToItems(operationRequests))
        }

        if (operations.isNotEmpty()) {
            // All dates in one month share the first day of that month as key, so 3 March and 20
            // March both group under 1 March. groupBy keeps first-seen key order, so months follow
            // the order of the input list. Operations with no creation date group under a null
            // key, whose header text becomes empty.
            val operationsByMonth = operations.groupBy { it.creationDate?.toLocalDate()?.withDayOfMonth(1) }
            val operationsItems = operationsByMonth.flatMap { (month, operations) ->
                listOf(
                    SectionMonthItem(month?.month?.getDisplayName(TextStyle.FULL, Locale.getDefault()).orEmpty())
                ) + operations.mapNotNull { operation -> operationConverter.convert(operation, wallet?.walletId) }
            }
            addAll(operationsItems)
        }

        if (addOnBoarding) {
            // Onboarding actions need a wallet, and gift wallets never get them.
            wallet?.let { theWallet ->
                if (theWallet.walletType != GIFT) {
                    addAll(onBoardingConverter.actionsFor(theWallet))
                }
            }
        }

        // isEmpty checks only what was added above, so any earlier item skips the empty-state
        // prompts and takes the else branch.
        if (isEmpty() && wallet?.walletType == CURRENCY && isCurrencyWalletReady(wallet).isFalse()) {
            if (featuresRepository.isNeoFeatureEnabledSync { isKycVisible }) {
                add(EmptyTransactionFeedItem(type = KYC))
            }
            if (featuresRepository.isNeoFeatureEnabledSync { isCashinEnabled }) {
                add(EmptyTransactionFeedItem(type = CASH_IN))
            }
            // One PAYMENT prompt covers both cash-out and transfer, so it is added at most once.
            val isWithDrawOrTransferEnabled = featuresRepository.isNeoFeatureEnabledSync { isCashoutEnabled } ||
                    featuresRepository.isNeoFeatureEnabledSync { isTransferEnabled }
            if (isWithDrawOrTransferEnabled) {
                add(EmptyTransactionFeedItem(type = PAYMENT))
            }
            // Account details are offered only when an IBAN is present and not blank.
            if (!wallet.iban.isNullOrBlank()) {
                add(EmptyTransactionFeedItem(type = DETAILS))
            }
            if (featureFlags.isEnabled(FeatureFlag.CurrencyWalletTopUp) && wallet.isTopupEnabled.not()) {
                add(EmptyTransactionFeedItem(TOP_UP))
            }
        } else {
            // Reached when items exist, when the wallet is not a currency wallet, or when the
            // currency wallet passes the readiness check. A currency wallet that passes gets no
            // leading item, while a null wallet or any unlisted type also gets none.
            when (wallet?.walletType) {
                MEAL_VOUCHER -> DividerFeedItem
                MOBILITY -> EmptyItem
                CURRENCY -> if (isCurrencyWalletReady(wallet)) null else SpacerFeedItem
                SUBVENTION -> SpacerItem
                GIFT -> SeparatorFeedItem
                POT -> PlaceholderItem
                else -> null
            }?.let {
                // Index 0 puts this item before the pending amount and every other item built
                // above.
                add(0, it)
            }
            if (showLoader) {
                // The loader footer is appended only in this branch, so empty-state prompts never
                // show it.
                add(FooterFeedItem)
            }
        }
    }

    /**
     * Missing banner, logo or name fields become empty strings. All charities go into a single
     * collection item, and an empty list adds nothing.
     */
    private fun MutableList<FeedItem>.addCharities(charities: List<Charity>) {
        if (charities.isEmpty()) return
        val displayedCharities = charities.map {
            CharityItem(
                id = it.id,
                bannerUrl = it.banner.orEmpty(),
                logoUrl = it.logo.orEmpty(),
                name = it.name.orEmpty(),
                totalDonation = it.totalDonation?.format() ?: "",
                userDonation = if (it.userTotalDonation.isPositive) {
                    // A charity is marked as participated only when isPositive holds for the
                    // user's total; otherwise it stays idle.
                    ParticipationState.Participated(it.userTotalDonation?.format().orEmpty())
                } else {
                    ParticipationState.Idle
                },
            )
        }
        add(MealVoucherLargeCollection(displayedCharities))
    }

    private fun MutableList<FeedItem>.addPriteRenConfigs(priteRenConfigs: List<PriteRenConfig>) {
        // Returns early so that no empty config collection is ever added.
        if (priteRenConfigs.isEmpty()) return
        add(MealVoucherPriteRenConfigCollection(priteRenConfigs))
    }

    private fun MutableList<FeedItem>.addGiftCollections(suggestedCollections: Map<GiftCollectionInfo, List<GiftProduct>>) {
        // Collections keep the map's iteration order. A display type other than "small" or "large"
        // is skipped silently, and the comparison is case-sensitive.
        suggestedCollections.forEach { (giftCollection, giftItems) ->
            when (giftCollection.displayType) {
                "small" -> add(
                    GiftSmallCollectionItem(
                        name = giftCollection.name,
                        collectionUrl = giftCollection.url,
                        items = giftItems.map { giftCollectionConverter.toSmallItem(it) }
                    )
                )

                "large" -> add(
                    GiftLargeCollectionItem(
                        name = giftCollection.name,
                        collectionUrl = giftCollection.url,
                        items = giftItems.map { giftCollectionConverter.toLargeItem(it) }
                    )
                )
            }
        }
    }

    /**
     * True only for a pot wallet whose current KYC value is true.
     */
    private val Wallet?.isPotEnabled: Boolean
        get() = this?.walletType == POT && kycStatus.value

    private fun isCurrencyWalletReady(wallet: Wallet?): Boolean {
        // Holds only for a non-null currency wallet that is both unarchivable and archived; any
        // other combination gives false.
        return wallet != null &&
                wallet.walletType == CURRENCY &&
                wallet.isUnarchivable && wallet.isArchived
    }
}
