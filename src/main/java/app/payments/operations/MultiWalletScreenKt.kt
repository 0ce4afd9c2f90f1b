package app.payments.operations

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.back.DSHeaderScaffold
import app.navigation.back.HeaderStyle
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.RoundedShape2
import hr.vellenex.core.remotemodels.wallet.Wallet
import wallet.composables.WalletActionListener
import wallet.composables.WalletClickListener
import wallet.composables.WalletItems

/**
 * The header sits above the wallet list. Every callback goes unchanged to WalletItems, except
 * onBackClick, which the avatar handles.
 */
@Composable
internal fun ScreenContent(
    state: OperationsUiState,
    clickListener: WalletClickListener,
    actionListener: WalletActionListener,
    onBackClick: () -> Unit,
    onSearchChange: (String) -> Unit,
    onWalletSelected: (Wallet) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.screen)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DSHeaderScaffold(
            startContent = {
                Box(
                    modifier = Modifier
                        .padding(end = 16.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    IconAvatar(
                        shape = RoundedShape2,
                        iconSize = IconSize.Small,
                        modifier = Modifier.clickableRipple(
                            bounded = false,
                            onClick = onBackClick,
                        )
                    )
                }
            },
            title = MultiWalletComposables.titleComposable,
            style = HeaderStyle.Default,
        )

        WalletItems(
            items = state.items,
            isFetching = state.isFetching,
            isMultiWallet = true,
            clickListener = clickListener,
            actionListener = actionListener,
            onSearchChange = onSearchChange,
            onWalletSelected = onWalletSelected,
            onRefresh = onRefresh,
            modifier = Modifier
                .fillMaxSize(),
        )
    }
}
