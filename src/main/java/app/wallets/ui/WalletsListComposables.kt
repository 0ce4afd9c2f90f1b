/*
 * Supplies reusable lazy-list item content for a wallets screen and a preview that renders
 * HideWalletScreen with sample data. The header and the two section titles are stored as
 * composable lambdas with LazyItemScope as receiver, so a lazy list's item call can take them
 * directly. Their text comes from ResourceIds entries resolved through stringResource during
 * composition.
 */
package app.wallets.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import compose.list.DSDefaultListSection as DSDefaultListSectionText
import designsystem.compose.utils.infoText
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.wallet.Wallet

object WalletsListComposables {
    /**
     * Header content is an infoText with a title and description, inset 20dp horizontally and 8dp
     * vertically.
     */
    val headerItem: @Composable LazyItemScope.() -> Unit = {
        infoText(
            modifier = Modifier
                .padding(
                    horizontal = 20.dp,
                    vertical = 8.dp
                ),
            title = stringResource(id = ResourceIds.headerTitle),
            description = stringResource(id = ResourceIds.headerText)
        )
    }

    /**
     * Shown and hidden section titles differ only in the string resource passed to the
     * list-section composable.
     */
    val shownTitleItem: @Composable LazyItemScope.() -> Unit = {
        DSDefaultListSectionText(title = stringResource(id = ResourceIds.shownTitle))

    }

    val hiddenTitleItem: @Composable LazyItemScope.() -> Unit = {
        DSDefaultListSectionText(title = stringResource(id = ResourceIds.hiddenTitle))

    }

    /**
     * Preview state has isLoading false, two shown wallets with typeField values MOBILITY and
     * CURRENCY, and one hidden wallet. The hidden wallet omits typeField, so it takes Wallet's
     * default. The click and back callbacks do nothing.
     */
    val preview = @Composable {
        // The background uses the theme's surface color, so the preview is drawn on that surface
        // instead of a transparent canvas.
        val modifier = Modifier.background(AppTheme.colors.background.surface)
        HideWalletScreen(
            state = WalletsScreenState(
                isLoading = false,
                shownWallets = listOf(
                    Wallet(
                        label = "First shown wallet",
                        balance = PriceWithCents(1200, Currency.defaultCurrency()),
                        typeField = "MOBILITY"
                    ),
                    Wallet(
                        label = "Second shown wallet",
                        balance = PriceWithCents(1200, Currency.defaultCurrency()),
                        typeField = "CURRENCY"
                    )
                ),
                hiddenWallets = listOf(
                    Wallet(
                        label = "Hidden wallet",
                        balance = PriceWithCents(3200, Currency.defaultCurrency())
                    )
                )
            ),
            onWalletClick = {},
            onBackClick = {},
            modifier = modifier
        )
    }
}
