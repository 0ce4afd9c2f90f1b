/*
 * Shows a wallet feed in a RecyclerView from a list of FeedItem values diffed by ItemDiffCallback.
 * getItemViewType turns each item's class into an ItemViewType ordinal, onCreateViewHolder turns
 * that ordinal into a holder wired to the constructor callbacks, and onBindViewHolder picks the
 * bind call by holder class. Content rows bind from their list item, while header rows ignore the
 * item and read the mutable fields walletUi, pot, topupEnabled and userDismissedTopup. Changing
 * those fields shows on screen only once the affected rows rebind, which refreshPotHeader triggers
 * for position 0.
 */
package app.wallet.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.isTrue
import app.navigation.Navigator
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import hr.vellenex.core.remotemodels.feature.UserNeoFeatures
import hr.vellenex.core.remotemodels.paper.PriteRenConfig
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import app.operations.DividerFeedItem
import app.operations.EmptyItem
import app.operations.EmptyTransactionItem
import app.operations.FeedItem
import app.operations.FooterFeedItem
import app.operations.GiftLargeCollection
import app.operations.GiftSmallCollection
import app.operations.GiftVoucherItem
import app.operations.KycCardItem
import app.operations.HeaderFeedItem as KycPotCardItem
import app.operations.MealVoucherLargeCollection
import app.operations.MealVoucherPriteRenConfigCollection
import app.operations.OperationItem
import app.operations.OperationListItem
import app.operations.PaymentItem
import app.operations.PendingAmountItem
import app.operations.PlaceholderItem
import app.operations.SectionMonthItem
import app.operations.SectionTitleItem
import app.operations.SeparatorFeedItem
import app.operations.SpacerFeedItem
import app.operations.SpacerItem
import hr.vellenex.wallet.main.WalletEvent
import hr.vellenex.wallet.main.WalletCallbacks
import app.wallet3.NeoFeaturesRepository
import wallet.viewholders.CurrencyHeaderViewHolder
import wallet.viewholders.EmptyTransactionViewHolder
import wallet.viewholders.GiftHeaderViewHolder
import wallet.viewholders.GiftLargeCollectionViewHolder
import wallet.viewholders.GiftSmallCollectionViewHolder
import wallet.viewholders.GiftVoucherViewHolder
import wallet.viewholders.ItemDiffCallback
import wallet.viewholders.KycCardViewHolder
import wallet.viewholders.KycPotCardViewHolder
import wallet.viewholders.MealVoucherHeaderViewHolder
import wallet.viewholders.MealVoucherLargeCollectionViewHolder
import wallet.viewholders.MealVoucherPriteRenConfigCollectionViewHolder
import wallet.viewholders.MobilityHeaderViewHolder
import wallet.viewholders.OnBoardingItemViewHolder
import wallet.viewholders.OperationListItemV2ViewHolder
import wallet.viewholders.OperationListItemViewHolder
import wallet.viewholders.PaymentRequestVH
import wallet.viewholders.PendingAmountCardVH
import wallet.viewholders.PlaceholderViewHolder
import wallet.viewholders.PotHeaderViewHolder
import wallet.viewholders.SectionMonthHolder
import wallet.viewholders.SectionTitleViewHolder
import wallet.viewholders.SubventionHeaderViewHolder

/**
 * The constructor values walletUi, pot, topupEnabled, showDetails and userAlreadyDismissedTopup
 * are plain parameters copied into the mutable fields below, so callers can replace them later.
 * The other parameters are kept as private vals and handed to holders when they are created.
 */
class WalletItemAdapter(
    walletUi: WalletUi,
    pot: Pot? = null,
    private val clickListener: WalletCallbacks,
    private val onBoardingListener: OnBoardingItemViewHolder.OnBoardingItemListener,
    private val onGiftHeaderButtonClicked: (Wallet) -> Unit,
    private val onOpenGiftCollection: (collectionId: String) -> Unit,
    private val onOpenGiftProduct: (productId: String) -> Unit,
    private val onNavigateToCharityDetail: (charityId: String) -> Unit,
    private val onNavigateToCharitiesList: () -> Unit,
    private val onNavigateToPriteRenSelector: (priteRenConfig: PriteRenConfig) -> Unit,
    private val zalreTor: Navigator,
    private val featuresRepository: NeoFeaturesRepository,
    private val featureFlags: FeatureChecker,
    topupEnabled: Boolean? = null,
    showDetails: Boolean = false,
    userAlreadyDismissedTopup: Boolean
) : ListAdapter<FeedItem, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * Read on every bind by the meal voucher, currency, gift, mobility and subvention header
     * holders, so a new value appears only after those rows are rebound.
     */
    var walletUi = walletUi
    /**
     * When null, the pot header row binds nothing and keeps whatever it showed before.
     */
    var pot: Pot? = pot
    /**
     * Nullable: handed as it is to the meal voucher header at creation, and through isTrue() to
     * the currency header both at creation and on each bind.
     */
    var topupEnabled = topupEnabled
    /**
     * Read only in onCreateViewHolder, so a change reaches currency headers created afterwards,
     * not ones already built.
     */
    var showDetails = showDetails
    /**
     * Given to the meal voucher header both at creation and in every rebind, so a change shows
     * once that row is bound again.
     */
    var userDismissedTopup = userAlreadyDismissedTopup

    /**
     * Rebinds adapter position 0, which re-reads pot; this refreshes the pot header only when it
     * is the first item in the list.
     */
    fun refreshPotHeader() {
        notifyItemChanged(0)
    }

    /**
     * Branches are tried top to bottom, so an item matching several classes takes the first one.
     * Header types come from item classes; for example, a PlaceholderItem yields TYPE_HEADER_POT,
     * ordinal 4. Any other class throws IllegalStateException naming it, so every new FeedItem
     * subclass needs a branch here.
     */
    override fun getItemViewType(position: Int) = when (val item = getItem(position)) {
        is DividerFeedItem -> ItemViewType.TYPE_HEADER_MEAL_VOUCHER.ordinal
        is SpacerFeedItem -> ItemViewType.TYPE_HEADER_CURRENCY_WALLET.ordinal
        is SeparatorFeedItem -> ItemViewType.TYPE_HEADER_GIFT.ordinal
        is EmptyItem -> ItemViewType.TYPE_HEADER_MOBILITY.ordinal
        is PlaceholderItem -> ItemViewType.TYPE_HEADER_POT.ordinal
        is SpacerItem -> ItemViewType.TYPE_HEADER_SUBVENTION.ordinal
        is OperationItem -> ItemViewType.OPERATION.ordinal
        is OperationListItem -> ItemViewType.OPERATION_V2.ordinal
        is PaymentItem -> ItemViewType.PAYMENT_REQUEST.ordinal
        is KycCardItem -> ItemViewType.KYC_CARD.ordinal
        is KycPotCardItem -> ItemViewType.KYC_POT_CARD.ordinal
        is PendingAmountItem -> ItemViewType.PENDING_AMOUNT_CARD.ordinal
        is SectionTitleItem -> ItemViewType.SECTION_HEADER_TITLE.ordinal
        is SectionMonthItem -> ItemViewType.HEADER.ordinal
        is WalletEvent -> ItemViewType.ON_BOARDING_ITEM.ordinal
        is EmptyTransactionItem -> ItemViewType.EMPTY_TRANSACTION.ordinal
        is GiftLargeCollection -> ItemViewType.GIFT_LARGE_COLLECTION.ordinal
        is GiftSmallCollection -> ItemViewType.GIFT_SMALL_COLLECTION.ordinal
        is FooterFeedItem -> ItemViewType.TYPE_LOADER.ordinal
        is MealVoucherLargeCollection -> ItemViewType.MV_LARGE_COLLECTION.ordinal
        is GiftVoucherItem -> ItemViewType.GIFT_VOUCHER.ordinal
        is MealVoucherPriteRenConfigCollection -> ItemViewType.MV_PAPER_RATE_COLLECTION.ordinal
        else -> throw IllegalStateException("Unknown view type : ${getItem(position)::class.java.name}")
    }


    /**
     * viewType is an ItemViewType ordinal from getItemViewType. OPERATION has no branch of its own
     * and, like any unmatched value, falls to the else branch and gets an
     * OperationListItemViewHolder.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemViewType.HEADER.ordinal -> SectionMonthHolder(parent.context)
            ItemViewType.TYPE_HEADER_MEAL_VOUCHER.ordinal -> {
                // topupEnabled and userDismissedTopup are passed with their current values, but
                // only userDismissedTopup is passed again when the holder is rebound.
                MealVoucherHeaderViewHolder(parent.context, clickListener, topupEnabled, userDismissedTopup)
            }
            ItemViewType.TYPE_HEADER_CURRENCY_WALLET.ordinal -> {
                // Both feature checks run synchronously here, once per created holder, so their
                // results stay with the holder across rebinds. Only the top-up value is refreshed
                // in onBindViewHolder.
                CurrencyHeaderViewHolder(
                    parent.context,
                    clickListener,
                    showDetails,
                    featuresRepository.isNeoFeatureEnabledSync(NeoFeatureEnabledCheck),
                    featureFlags.isEnabled(FeatureFlag.CurrencyWalletTopUp),
                    topupEnabled.isTrue()
                )
            }
            ItemViewType.TYPE_HEADER_GIFT.ordinal -> GiftHeaderViewHolder(parent.context, onGiftHeaderButtonClicked)
            ItemViewType.TYPE_HEADER_MOBILITY.ordinal -> MobilityHeaderViewHolder(parent.context, clickListener)
            ItemViewType.TYPE_HEADER_POT.ordinal -> PotHeaderViewHolder(parent.context, clickListener)
            ItemViewType.TYPE_HEADER_SUBVENTION.ordinal -> SubventionHeaderViewHolder(parent.context, clickListener)
            // Takes the parent itself rather than its context, and onBindViewHolder has no branch
            // for this holder, so loader rows are never bound.
            ItemViewType.TYPE_LOADER.ordinal -> PlaceholderViewHolder(parent)
            ItemViewType.ON_BOARDING_ITEM.ordinal -> OnBoardingItemViewHolder(parent.context, onBoardingListener)
            ItemViewType.SECTION_HEADER_TITLE.ordinal -> SectionTitleViewHolder(parent.context)
            ItemViewType.PAYMENT_REQUEST.ordinal -> PaymentRequestVH(parent, clickListener)
            ItemViewType.PENDING_AMOUNT_CARD.ordinal -> PendingAmountCardVH(parent.context)
            ItemViewType.KYC_CARD.ordinal -> KycCardViewHolder(parent.context, clickListener)
            // Receives the Navigator instead of clickListener, unlike the other card holders.
            ItemViewType.KYC_POT_CARD.ordinal -> KycPotCardViewHolder(parent.context, zalreTor)
            // Bound reference: it calls onTypeSelected on this clickListener instance.
            ItemViewType.EMPTY_TRANSACTION.ordinal -> EmptyTransactionViewHolder(parent.context, clickListener::onTypeSelected)
            // The large and small gift collection holders share the same collection and product
            // callbacks.
            ItemViewType.GIFT_LARGE_COLLECTION.ordinal -> GiftLargeCollectionViewHolder(parent.context, onOpenGiftCollection, onOpenGiftProduct)
            ItemViewType.GIFT_SMALL_COLLECTION.ordinal -> GiftSmallCollectionViewHolder(parent.context, onOpenGiftCollection, onOpenGiftProduct)
            // Gets the charity detail and charities list callbacks, not clickListener.
            ItemViewType.MV_LARGE_COLLECTION.ordinal -> MealVoucherLargeCollectionViewHolder(parent.context, onNavigateToCharityDetail, onNavigateToCharitiesList)
            ItemViewType.MV_PAPER_RATE_COLLECTION.ordinal -> MealVoucherPriteRenConfigCollectionViewHolder(parent.context, onNavigateToPriteRenSelector)
            // Takes the parent ViewGroup, as the version-one operation holder in the else branch
            // also does.
            ItemViewType.OPERATION_V2.ordinal -> OperationListItemV2ViewHolder(parent, clickListener)
            ItemViewType.GIFT_VOUCHER.ordinal -> GiftVoucherViewHolder(parent.context, clickListener)
            else -> OperationListItemViewHolder(parent, clickListener)
        }
    }

    /**
     * Dispatch is on the holder's class, not the view type. Content holders cast the item with as,
     * so an item whose class doesn't match its holder throws ClassCastException. Header holders
     * ignore the item and bind from adapter fields. Holders with no branch, such as the loader
     * placeholder, are left as they were created.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is SectionMonthHolder -> holder.bind(item as SectionMonthItem)
            is OperationListItemViewHolder -> holder.bind(item as OperationItem)
            is OperationListItemV2ViewHolder -> holder.bind(item as OperationListItem)
            is PaymentRequestVH -> holder.bind(item as PaymentItem)
            is MealVoucherHeaderViewHolder -> holder.rebind(walletUi, userDismissedTopup)
            is CurrencyHeaderViewHolder -> holder.updateTopupEnabled(walletUi, topupEnabled.isTrue())
            is GiftHeaderViewHolder -> holder.bind(walletUi)
            is MobilityHeaderViewHolder -> holder.bind(walletUi)
            is PotHeaderViewHolder -> pot?.let { holder.bind(it) }
            is SubventionHeaderViewHolder -> holder.bind(walletUi)
            is OnBoardingItemViewHolder -> holder.bind(item as WalletEvent)
            is SectionTitleViewHolder -> holder.bind(item as SectionTitleItem)
            is KycCardViewHolder -> holder.bind(item as KycCardItem)
            is KycPotCardViewHolder -> holder.bind(item as KycPotCardItem)
            is PendingAmountCardVH -> holder.bind(item as PendingAmountItem)
            is EmptyTransactionViewHolder -> holder.bind(item as EmptyTransactionItem)
            is GiftLargeCollectionViewHolder -> holder.bind(item as GiftLargeCollection)
            is GiftSmallCollectionViewHolder -> holder.bind(item as GiftSmallCollection)
            is MealVoucherLargeCollectionViewHolder -> holder.bind(item as MealVoucherLargeCollection)
            is GiftVoucherViewHolder -> holder.bind(item as GiftVoucherItem)
            is MealVoucherPriteRenConfigCollectionViewHolder -> holder.bind(item as MealVoucherPriteRenConfigCollection)
        }
    }

    /**
     * getItemViewType and onCreateViewHolder both use ordinal, so the two stay matched whatever
     * order the entries have; reordering changes only the numbers.
     */
    private enum class ItemViewType {
        TYPE_HEADER_MEAL_VOUCHER,
        TYPE_HEADER_CURRENCY_WALLET,
        TYPE_HEADER_GIFT,
        TYPE_HEADER_MOBILITY,
        TYPE_HEADER_POT,
        TYPE_HEADER_SUBVENTION,
        /**
         * Produced for OperationItem but built by the else branch of onCreateViewHolder.
         */
        OPERATION,
        OPERATION_V2,
        PAYMENT_REQUEST,
        /**
         * Used for SectionMonthItem rows, which are built as SectionMonthHolder.
         */
        HEADER,
        PENDING_AMOUNT_CARD,
        KYC_CARD,
        KYC_POT_CARD,
        /**
         * Used for FooterFeedItem, not for PlaceholderItem, which maps to TYPE_HEADER_POT.
         */
        TYPE_LOADER,
        ON_BOARDING_ITEM,
        SECTION_HEADER_TITLE,
        EMPTY_TRANSACTION,
        GIFT_LARGE_COLLECTION,
        GIFT_SMALL_COLLECTION,
        MV_LARGE_COLLECTION,
        /**
         * Used for MealVoucherPriteRenConfigCollection items.
         */
        MV_PAPER_RATE_COLLECTION,
        GIFT_VOUCHER
    }

    /**
     * Predicate given to isNeoFeatureEnabledSync; it answers with the user's isCashinEnabled flag,
     * and this one object serves every currency header created.
     */
    private object NeoFeatureEnabledCheck : (UserNeoFeatures) -> Boolean {
        override fun invoke(userFeatures: UserNeoFeatures): Boolean = userFeatures.isCashinEnabled
    }
}
