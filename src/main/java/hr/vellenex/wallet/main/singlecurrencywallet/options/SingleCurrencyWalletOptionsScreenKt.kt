/*
 * Draws the wallet options screen from a ScreenState, with a titled header and back control above
 * a scrolling list of wallet action rows. It keeps no state of its own, and taps and back presses
 * go straight to the callbacks the caller passes in.
 */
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
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import hr.vellenex.wallet.main.singlecurrencywallet.options.BaseWalletOptionsViewModel.ScreenState
import app.resources2.StringResources
import designsystem.theme.AppTheme
import app.wallet.ui.WalletActionItem
import wallet.ui2.CurrencyWalletActionContent

@Composable
fun SingleCurrencyWalletOptionsScreen(
    state: ScreenState,
    onWalletActionClick: (WalletActionItem) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The column fills the screen on the theme's primary background and stays clear of the system
    // bars, with 10 dp between the header and the list.
    Column(
        modifier =
            Modifier
                .background(AppTheme.colors.background.primary)
                .fillMaxSize()
                .systemBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The Classic back handler in the header calls onBackPressed.
        titleHeader(
            title = stringResource(StringResources.se_wallet),
            backHandler = BackHandler.Classic(onBackPressed),
        )
        LazyColumn {
            items(state.walletActions) { walletAction ->
                // Each row renders its own action and shares one click handler.
                CurrencyWalletActionContent(walletAction, onWalletActionClicked = onWalletActionClick)
            }
        }
    }
}
