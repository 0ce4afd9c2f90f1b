/*
 * Shows a list of wallets and reports a tapped wallet to onWalletClick, whether it is shown or
 * hidden. A title header, whose back press calls onBackClick, sits above a loading overlay that
 * wraps a lazy list. The list puts an always-present header item first, then the shown wallets,
 * then the hidden wallets. Only state is read, so the caller must supply new state for the screen
 * to change.
 */
package app.wallets.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.ui.common.clickableRipple
import app.ui.list.WalletListItem as WalletItem
import designsystem.compose.utils.CrossfadeProgressIndicatorOverlay
import hr.vellenex.core.remotemodels.wallet.Wallet

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun HideWalletScreen(
    state: WalletsScreenState,
    onWalletClick: (Wallet) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // statusBarsPadding keeps the header below the status bar, while the list below pads its own
    // bottom.
    Column(modifier.statusBarsPadding()) {
        titleHeader(
            title = stringResource(StringResources.ResourceIds.hideWalletTitle),
            backHandler = BackHandler.Classic(onBackPressed = onBackClick),
        )

        // state.isLoading drives the overlay's progress indicator around the list content.
        CrossfadeProgressIndicatorOverlay(
            isLoading = state.isLoading,
            modifier = Modifier.fillMaxSize(),
        ) {
            Column(Modifier.fillMaxSize()) {
                // weight(1f) gives the list all height left in the inner column, and the bottom
                // content padding equals the navigation bar inset so the last wallet can scroll
                // clear of it.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentPadding =
                        PaddingValues(
                            bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
                        ),
                ) {
                    // Section titles are only shown when both lists have wallets
                    val showDivider = state.shownWallets.isNotEmpty() && state.hiddenWallets.isNotEmpty()
                    // The header item is always added, so even with both lists empty the list
                    // holds one item.
                    item { WalletsListComposables.headerItem(this) }

                    if (showDivider) item { WalletsListComposables.shownTitleItem(this)  }

                    // Shown and hidden rows share onWalletClick, so the caller must tell from the
                    // wallet itself which list it came from.
                    items(state.shownWallets) { wallet ->
                        WalletItem(
                            wallet = wallet,
                            modifier = Modifier.clickableRipple { onWalletClick(wallet) },
                        )
                    }

                    // With one shown and zero hidden wallets, no titles appear: just the header
                    // and one row.
                    if (showDivider) item { WalletsListComposables.hiddenTitleItem(this) }

                    items(state.hiddenWallets) { wallet ->
                        WalletItem(
                            wallet = wallet,
                            modifier = Modifier.clickableRipple { onWalletClick(wallet) },
                        )
                    }
                }
            }
        }
    }
}

/** The screen as the wallet list activity shows it. */
@Composable
fun invokeHideWalletScreen(childMap: WalletsScreenState, onSelected: (Wallet) -> Unit, onRefresh: () -> Unit) =
    HideWalletScreen(state = childMap, onWalletClick = onSelected, onBackClick = onRefresh)
