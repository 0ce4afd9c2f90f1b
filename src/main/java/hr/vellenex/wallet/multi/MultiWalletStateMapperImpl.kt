/*
 * Turns the wallet screen's view-model State into the ordered feed of items that OperationsUiState
 * carries. reduce builds the list from top to bottom: an optional onboarding title, a card-order
 * section chosen by the incentive, gift wallets with a positive balance, and the sorted wallet
 * block. When there are no wallets, refill onboarding takes the place of all of these. Operation
 * requests and the last operations follow. buildWalletState sorts the wallets and turns each into
 * a WalletItem, and createWidget attaches a widget only to the last one. getInitialState reuses
 * the same builder with no wallets, so the first frame already has an empty wallet block.
 */
package hr.vellenex.wallet.multi

import android.content.res.Resources
import app.common.isNonEmpty
import app.common.isTrue
import app.operations.FeedItem
import app.operations.ItemConverter
import app.operations.OperationRequestMapper
import app.operations.SectionTitleItem
import app.operations.WalletsVelreNexItem
import app.payments.operations.MultiWalletItems
import app.payments.operations.OnBoardingMessageItem
import app.payments.operations.OperationsUiState
import app.payments.operations.SeeAllItem
import app.remote.mapping.TransferType
import app.resources2.StringResources
import app.util.DateFormatProvider
import app.util.TimeSource
import app.wallet.ui.toBalanceState
import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletExpiry
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.multi.MultiWalletViewModel.WelraRixIncentive
import hr.vellenex.wallet.multi.MultiWalletViewModel.State
import hr.vellenex.wallet.multi.WalletItem.Wallet as Wallet2
import hr.vellenex.wallet.multi.WalletItem.Wallet.Expiration
import hr.vellenex.wallet.multi.WalletItem.Wallet.Widget
import app.wallet3.WalletRepository

class MultiWalletStateMapperImpl(
    private val resources: Resources,
    private val walletRepository: WalletRepository,
    private val dateFormatProvider: DateFormatProvider,
    private val khronos: TimeSource,
    private val multiWalletOnBoardingConverter: ScheduledRefillMapper,
    private val operationsRequestsToWalletItemsConverter: OperationRequestMapper,
    private val operationToWalletItemConverter: ItemConverter,
) : MultiWalletStateMapper {

    /**
     * Not fetching, with one MultiWalletItems block whose list is empty because no wallets are
     * passed in.
     */
    override fun getInitialState(): OperationsUiState {
        return OperationsUiState(
            isFetching = false,
            items = listOf(MultiWalletItems(buildWalletState(emptyList(), ""))),
        )
    }

    override suspend fun reduce(viewModelState: State): OperationsUiState {
        val isWalletNonEmpty = viewModelState.wallets.isNonEmpty()
        // Refill onboarding appears only when there are no wallets to list but at least one wallet
        // type is scheduled. When wallets are present, the scheduled types are ignored.
        val shouldDisplayRefill = (!isWalletNonEmpty && viewModelState.scheduledWallets.isNotEmpty())
        val items = mutableListOf<FeedItem>()
        if (isWalletNonEmpty) {

            val wallets = viewModelState.wallets.orEmpty()
            val walletItems = buildWalletState(
                wallets,
                viewModelState.learnMoreUrl,
            )

            // An empty operation list counts as merchant-only, because all() is true on an empty
            // collection; the title then depends on the cards alone.
            val isMerchantOnly =
                viewModelState.lastOperations
                    ?.all { it.type == TransferType.MERCHANT }.isTrue()

            val hasActiveCards = viewModelState.cards.orEmpty().filter { it.isActive() }.isNonEmpty()

            val wallets2 = viewModelState.wallets.orEmpty()
                .filter {
                    it.walletType == WalletType.GIFT && it.balance.isPositive
                }

            // This title is added before anything else, so it always heads the feed when shown.
            if (isMerchantOnly && hasActiveCards) {
                items.add(createTitleItem())
            }

            // Each of the three order states adds the same card-order title followed by its own
            // OrderListItem. The else branch covers Hidden, which adds nothing.
            when(viewModelState.welraRixIncentive){
                WelraRixIncentive.OrderBanner -> {
                    items.add(SectionTitleItem(resources.getString(StringResources.wallet_section_card_order)))
                    items.add(OrderListItem.Order)
                }
                WelraRixIncentive.OrderInErrorBanner -> {
                    items.add(SectionTitleItem(resources.getString(StringResources.wallet_section_card_order)))
                    items.add(OrderListItem.OrderInError)
                }
                WelraRixIncentive.OrderInProgressBanner -> {
                    items.add(SectionTitleItem(resources.getString(StringResources.wallet_section_card_order)))
                    items.add(OrderListItem.OrderInProgress)
                }
                else -> {}
            }
            // Gift wallets with a positive balance appear here and again in the full wallet block
            // below, which lists every wallet whatever its balance.
            if (wallets2.isNotEmpty()) {
                items.add(SectionTitleItem(resources.getString(StringResources.wallet_section_gift_platform)))
                items.add(WalletsVelreNexItem(wallets2))
            }

            // While fetching, the wallet block is added even when its list is empty, so the
            // block's place in the feed stays stable.
            if (walletItems.isNotEmpty() ||
                viewModelState.isFetching
            ) {
                // The wallets title only separates the block from sections above it. When the
                // block would be first, for example with no title, banner or gift wallets, it goes
                // in untitled.
                if (items.isNotEmpty()) {
                    items.add(
                        SectionTitleItem(
                            resources.getString(StringResources.wallet_section_wallets),
                        ),
                    )
                }
                items.add(MultiWalletItems(walletItems))
            }
        } else if (shouldDisplayRefill) {
            val onboardings = multiWalletOnBoardingConverter.buildRefillItems(viewModelState.scheduledWallets)

            items.add(MultiWalletItems(onboardings))
        }

        // Requests are placed after the wallet part and before the last-operations section, in
        // both the wallet and the refill case.
        if (viewModelState.operationRequests.isNonEmpty()) {
            items.addAll(
                operationsRequestsToWalletItemsConverter.mapToItems(
                    viewModelState.operationRequests.orEmpty(),
                ),
            )
        }
        items.addAll(getOperationItems(viewModelState))

        // toList hands out a copy, so the mutable builder never reaches the emitted state.
        return OperationsUiState(
            isFetching = viewModelState.isFetching,
            items = items.toList(),
        )
    }

    private fun buildWalletState(wallets: List<Wallet>, learnMoreUrl: String): List<WalletItem> {
        // The clock is read once per build, so the expiry status and the archiving check of every
        // wallet use the same instant.
        val currentDateTime = khronos.offsetDateTime()
        // Sorting is by type order first, then subtype, then expiry date, with a null subtype or
        // date ahead of any value. For example, two GIFT wallets with the same subtype, one
        // without expiry and one expiring later, come out with the undated one first.
        val sortedByOrder =
            wallets.sortedWith(
                compareBy<Wallet> { it.walletType.ordinal }
                    .thenBy { it.subType?.ordinal }
                    .thenBy { it.expireOn },
            )

        // i indexes the sorted list, which has the same size as wallets, so i == wallets.lastIndex
        // picks the last wallet after sorting.
        val walletItems = sortedByOrder.mapIndexed { i, wallet ->

            val expiration =
                wallet
                    .expiryStatus(currentDateTime)
                    .let { it as? WalletExpiry.TimedExpiry }
                    ?.let {
                        // If expireOn is null, the label is an empty string but the Expiration is
                        // still kept.
                        val expirationDate =
                            wallet
                                .expireOn
                                ?.let { date ->
                                    dateFormatProvider.numericDate.format(date)
                                }.orEmpty()
                        Expiration(expirationDate, it)
                    }
            val widget =
                createWidget(
                    wallet,
                    learnMoreUrl,
                    isLastWallet = i == wallets.lastIndex,
                )

            Wallet2(
                uuid = wallet.walletId,
                walletType = wallet.walletType,
                label = wallet.label.orEmpty(),
                amount = wallet.balance?.format().orEmpty(),
                expiration = expiration,
                widget = widget,
                // Archiving is offered, in place of the balance, once nothing is left to spend: an expired or empty wallet.
                canBeArchived = wallet.isSpendable(currentDateTime) && !wallet.isBalancePositive(currentDateTime),
                // needsActivation is true while a currency or mobility wallet still waits for its activation.
                mustBeActivated = walletRepository.needsActivation(wallet),
            )
        }
        return walletItems
    }

    private fun createTitleItem() = OnBoardingMessageItem(resources.getString(StringResources.wallet_onboarding_message), false)

    /**
     * Returns an empty list when there are no last operations, so neither a title nor See all is
     * shown.
     */
    private fun getOperationItems(viewModelState: State): List<FeedItem> {
        val feedItems = mutableListOf<FeedItem>()
        if (viewModelState.lastOperations.isNonEmpty()) {
            feedItems.add(SectionTitleItem(resources.getString(StringResources.wallet_section_last_operations)))
            // Operations the converter maps to null are dropped, so the section can hold fewer
            // rows than lastOperations.
            feedItems.addAll(
                viewModelState.lastOperations.orEmpty().mapNotNull { operation ->
                    operationToWalletItemConverter.convert(operation)
                },
            )
            // See all is offered only under a non-empty operations section.
            if (viewModelState.hasMoreOperations) {
                feedItems.add(SeeAllItem)
            }
        }
        return feedItems.toList()
    }

    // Only the last wallet of the list carries a widget.
    private fun createWidget(
        wallet: Wallet,
        learnMoreUrl: String,
        isLastWallet: Boolean,
    ) = when {
        !isLastWallet -> Widget.NoWidget
        else ->
            when (wallet.walletType) {
                WalletType.MEAL_VOUCHER ->
                    Widget.MealVoucher(
                        dailyBalance = wallet.toBalanceState(),
                        learnMoreUrl = learnMoreUrl,
                    )
                WalletType.CURRENCY -> Widget.Currency(walletUuid = wallet.walletId)
                WalletType.GIFT -> Widget.Gift(walletUuid = wallet.walletId)
                WalletType.MOBILITY -> Widget.Mobility(walletUuid = wallet.walletId)
                WalletType.POT -> null
                WalletType.SUBVENTION -> Widget.Subvention(walletUuid = wallet.walletId)
                else -> error("no widget applicable for unknown wallets ${wallet.typeName}")
            }
    }
}
