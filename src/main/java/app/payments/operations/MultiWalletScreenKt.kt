/*
 * Lays out the multi-wallet screen as a full-size column. The header's title comes from
 * MultiWalletComposables, and its back navigation calls onBackClick. The WalletItems list fills
 * the space below the header. OperationsUiState is the only data source: its items feed the list,
 * and isFetching drives the list's refresh indicator.
 */
package app.payments.operations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.back.DSHeaderScaffold
import app.navigation.back.BackHandler
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.wallet.Wallet
import wallet.composables.WalletActionListener
import wallet.composables.WalletClickListener
import wallet.composables.WalletItems

/**
 * The header sits above the wallet list. Every callback goes unchanged to WalletItems, except
 * onBackClick, which the header's back handling takes.
 */
@Composable
internal fun ScreenContent(
    state: OperationsUiState,
    clickListener: WalletClickListener,
    actionListener: WalletActionListener,
    onBackClick: () -> Unit,
    onSpendClick: (String) -> Unit,
    onWalletSelected: (Wallet) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // background is applied before systemBarsPadding, so the screen colour fills behind the system
    // bars while the content stays inset from them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.screen)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DSHeaderScaffold(
            title = MultiWalletComposables.titleComposable,
            navigation = BackHandler.Classic(onBackClick),
        )

        // isMultiWalletEnabled is always true here. A swipe calls onRefresh, and a detail click
        // passes the chosen Wallet to onWalletSelected.
        WalletItems(
            walletItem = state.items,
            refreshing = state.isFetching,
            isMultiWalletEnabled = true,
            walletClickListener = clickListener,
            walletItemOnClickListener = actionListener,
            onSwipeToRefresh = onRefresh,
            onSpendClick = onSpendClick,
            onDetailClick = onWalletSelected,
            modifier = Modifier
                .fillMaxSize(),
        )
    }
}
