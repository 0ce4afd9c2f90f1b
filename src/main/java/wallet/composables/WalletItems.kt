/*
 * Shows a feed of wallet entries in a scrolling list that the user can pull down to refresh.
 * WalletItems owns the pull-refresh state and the list, and turns each feed entry into one list
 * row. WalletWidgetItem picks the composable for a single entry by checking its runtime type. Both
 * hand clicks to the listener objects and lambdas passed in, so the caller does all the handling.
 */
package wallet.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.charity3.PaymentItem
import app.charity3.SectionMonth
import app.charity3.SectionTitle
import app.coreui.utils.KYCWarning
import app.operations.FeedItem
import app.operations.KycCardItem
import app.operations.OperationItem
import app.operations.OperationListItem as OperationListItemModel
import app.operations.SectionMonthItem
import app.operations.SectionTitleItem
import app.operations.PaymentItem as TransactionItem
import app.operations.WalletScreenAction
import app.operations.WalletsVelreNexItem
import app.payments.operations.MultiWalletItems as MultiWalletItemsModel
import app.payments.operations.OnBoardingMessageItem
import app.payments.operations.SeeAllItem
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.multi.OrderListItem
import info.InfoContent
import ui.operation.OperationListItemV2 as OperationListItem
import ui.operation.OperationListItem as operationListItem

/**
 * Makes one lazy row per feed entry, in list order. The default list state is remembered, so the
 * scroll position survives recomposition unless the caller supplies its own state.
 */
@Composable
fun WalletItems(
    walletItem: List<FeedItem>,
    refreshing: Boolean,
    isMultiWalletEnabled: Boolean,
    walletClickListener: WalletClickListener,
    walletItemOnClickListener: WalletActionListener,
    onSwipeToRefresh: () -> Unit,
    onSpendClick: (String) -> Unit,
    onDetailClick: (Wallet) -> Unit,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
) {
        // A swipe only calls onSwipeToRefresh. The caller must set refreshing to true and later
        // back to false, or the spinner never appears or never goes away.
        val pullRefreshState = rememberPullRefreshState(refreshing, onSwipeToRefresh)

        // The Box lets the pullRefresh modifier catch the list's overscroll and lets the indicator
        // sit on top of the list.
        Box(Modifier.pullRefresh(pullRefreshState)) {
            LazyColumn(modifier, state = state) {
                // Rows have no keys, so Compose tells them apart by position alone.
                for (feedItem in walletItem) {

                    // Multi-wallet entries get their own list only while the feature is enabled
                    if (feedItem is MultiWalletItemsModel && isMultiWalletEnabled) {
                        item { MultiWalletItems(wallets = feedItem.wallets, refreshing, walletClickListener ) }
                    } else {
                        // When the feature is off, a multi-wallet entry still arrives here.
                        // WalletWidgetItem has no branch that names its type, so it draws an empty
                        // row.
                        item { WalletWidgetItem(feedItem, walletItemOnClickListener, onSpendClick, onDetailClick) }
                    }
                }
            }

            // The indicator is declared after the list so it is drawn above it.
            PullRefreshIndicator(
                refreshing,
                pullRefreshState,
                Modifier.align(Alignment.TopCenter)
            )
        }
}

@Composable
fun WalletWidgetItem(
    item: FeedItem,
    walletItemOnClickedListener: WalletActionListener,
    onSpendClick: (String) -> Unit,
    onDetailClick: (Wallet) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Any type without a branch draws nothing. For OperationItem the action is nullable, so a tap
    // does nothing when it is null. OperationListItemModel passes its action straight through. The
    // lowercase operationListItem and OperationListItem are two different composables, imported
    // under aliases. The KYC and order-list branches add padding on top of the caller's modifier,
    // and every order-list tap sends a new WelraRixAction. The last branch ignores the modifier.
    when (item) {
        is SectionTitleItem -> SectionTitle(item, modifier)
        is OperationItem -> operationListItem(item,
            onItemClicked = { item.action?.let { walletItemOnClickedListener.onActionClicked(it) } },
            onCtaClicked = walletItemOnClickedListener::onCtaClicked,
            modifier = modifier
        )
        is OperationListItemModel -> OperationListItem(item,
            onItemClicked = { walletItemOnClickedListener.onActionClicked(item.action) },
            onCtaClicked = walletItemOnClickedListener::onCtaClicked,
            modifier = modifier
        )
        is TransactionItem -> PaymentItem(item,
            walletItemOnClickedListener::onActionSelected,
            walletItemOnClickedListener::onActionDismissed,
            modifier = modifier
        )
        is KycCardItem -> KYCWarning(
            item.price,
            modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            walletItemOnClickedListener::onKycCardButtonClicked
        )
        is SeeAllItem -> SeeAllOperationButton(modifier = modifier, onClick = walletItemOnClickedListener::onSeeAllClicked)
        is SectionMonthItem -> SectionMonth(item, modifier)
        is OrderListItem -> WelraRixIncentiveContent(
            item,
            modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            { walletItemOnClickedListener.onActionSelected(WalletScreenAction.WelraRixAction()) }
        )
        is OnBoardingMessageItem -> InfoContent(item, modifier.padding(horizontal = 20.dp, vertical = 10.dp))
        is WalletsVelreNexItem -> BelteTixCards(item.wallets, onSpendClick = onSpendClick, onDetailClick = onDetailClick)
    }
}
