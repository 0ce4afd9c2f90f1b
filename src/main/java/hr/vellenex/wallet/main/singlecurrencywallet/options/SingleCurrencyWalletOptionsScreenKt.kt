package hr.vellenex.wallet.main.singlecurrencywallet.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.back.DSTitleHeader
import header.TitleHeaderAction
import hr.vellenex.wallet.main.singlecurrencywallet.options.BaseWalletOptionsViewModel.ScreenState
import app.resources2.StringResources
import designsystem.theme.AppTheme
import app.wallet.ui.WalletActionItem
import walletui.SingleCurrencyWalletActionContent

@Composable
private fun SingleCurrencyWalletOptionsScreen(
    state: ScreenState,
    onWalletActionClick: (WalletActionItem) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The background is applied before systemBarsPadding, so the colour fills behind the system
    // bars while the header and list are inset.
    Column(
        modifier =
            Modifier
                .background(AppTheme.colors.background.primary)
                .fillMaxSize()
                .systemBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        DSTitleHeader(
            title = stringResource(StringResources.se_wallet),
            navigationAction = TitleHeaderAction.Back(onBackPressed),
        )
        LazyColumn {
            // Rows are keyed by position. An empty walletActions list leaves only the header.
            items(state.walletActions) { walletAction ->
                with(walletAction) {
                    // Each row renders in the scope of its own action and shares one click
                    // handler.
                    SingleCurrencyWalletActionContent(onClick = onWalletActionClick)
                }
            }
        }
    }
}
