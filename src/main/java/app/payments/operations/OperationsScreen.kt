/*
 * Draws the operations list: a full-screen column with a titled back header above a wallet item
 * list built from the given OperationsUiState. The list state is created here and shared with
 * WalletItems, so this screen can watch scrolling and report the index of the last visible item
 * upward. Refresh and back presses are passed straight to the caller's lambdas.
 */
package app.payments.operations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import designsystem.theme.AppTheme
import wallet.composables.WalletActionListener
import wallet.composables.WalletClickListener
import wallet.composables.WalletItems

@Composable
fun OperationsScreen(
    uiState: OperationsUiState,
    walletActionListener: WalletActionListener,
    onLastVisibleItemChanged: (index: Int) -> Unit,
    onRefresh: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passed to WalletItems below, so the indices read here are positions in that same list.
        val listState = rememberLazyListState()
        // Index of the last item currently visible in the list, or null when nothing is shown
        val visibleIndex by remember(listState) {
            // derivedStateOf makes visibleIndex change only when the last visible index changes,
            // not on every scroll frame or layout pass.
            derivedStateOf {
                listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            }
        }

        // The effect restarts only when the index changes, so scrolling from 9 to 10 sends 10
        // once; null is skipped, so the callback only ever gets real indices.
        LaunchedEffect(visibleIndex) {
            visibleIndex?.let(onLastVisibleItemChanged)
        }

        titleHeader(
            title = stringResource(id = StringResources.string.rq),
            backHandler = BackHandler.Classic(onBackPressed)
        )

        // Item actions go through walletActionListener, while the general click listener is a
        // no-op.
        WalletItems(
            walletItem = uiState.items,
            refreshing = uiState.isFetching,
            isMultiWalletEnabled = false,
            walletClickListener = WalletClickListener.noOpListener,
            walletItemOnClickListener = walletActionListener,
            onSwipeToRefresh = onRefresh,
            onSpendClick = { },
            onDetailClick = { },
            modifier = Modifier.fillMaxSize(),
            state = listState
        )
    }
}
