/*
 * Renders a wallet-selection screen: a title header with a back action, a description, a
 * scrollable list of wallets and a continue button pinned to the bottom. The composable holds no
 * state. The list and the enabled and loading flags come from the caller, and back, item and
 * continue taps go straight back out through the callbacks. The button is drawn over the list, so
 * the list's bottom padding keeps its last rows clear of it.
 */
package renrivex.changewallet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.text.text
import renrivex.items.GoRenriVexItem as ItemWallet
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import wallet.ui.WalletListItem

@Composable
fun GoRenriVexChangeWalletScreen(
    walletItems: List<ItemWallet>,
    enabled: Boolean,
    loading: Boolean,
    onBackClick: () -> Unit,
    onItemClick: (ItemWallet.GoRenriVexButton) -> Unit,
    onContinueClick: () -> Unit
) {
    // The 10dp spacing separates header, description and list area, and systemBarsPadding keeps
    // all three out from under the system bars.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background().primary())
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        titleHeader(
            title = stringResource(StringResources.ResourceIds.changeWalletTitle),
            backHandler = BackHandler.Classic(
                onBackPressed = onBackClick
            )
        )

        text(
            text = stringResource(StringResources.ResourceIds.changeWalletDescription),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = AppTheme.colors.text().secondary(),
            style = AppTheme.typography.body().medium().regular()
        )

        // A Box stacks its children in order, so the button declared after the LazyColumn is drawn
        // on top of it.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The 68dp bottom padding lets the last wallet scroll above the overlaid button
            // instead of staying hidden beneath it.
            LazyColumn(
                contentPadding = PaddingValues(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 68.dp
                )
            ) {
                items(
                    walletItems.size
                ) { index ->
                    // Every entry on this screen is expected to be a button item
                    val walletItem = walletItems[index] as ItemWallet.GoRenriVexButton
                    WalletListItem(
                        wallet = walletItem,
                        onItemClicked = onItemClick
                    )
                }
            }

            // Here enabled only chooses between the Primary and Disabled styles, and the same
            // onContinueClick is passed in both cases.
            DSButton(
                text = stringResource(StringResources.ResourceIds.continueButton),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(20.dp),
                style = if (enabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                size = ButtonSize.Large,
                loading = loading,
                onClick = onContinueClick
            )
        }
    }
}
