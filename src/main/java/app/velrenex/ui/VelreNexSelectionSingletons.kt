/*
 * Holds fixed composable lambdas for a wallet selection screen. These are a title text, an empty
 * header-action row and a wallet list. The list renders VelreNexSelection with two hard-coded gift
 * wallets and a selection callback that does nothing.
 */
package app.velrenex.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.wallet.Wallet

internal object VelreNexSelectionSingletons {
    val titleText: @Composable () -> Unit = {
        text(
            modifier = Modifier.padding(4.dp),
            text = stringResource(StringResources.velreNexSelectionTitle),
            color = AppTheme.colors.text().secondary(),
            textStyle = AppTheme.typography.body().medium(),
        )
    }

    /**
     * Adds no actions to the header row.
     */
    val headerActions: @Composable RowScope.() -> Unit = {}

    val walletList: @Composable () -> Unit = {
        VelreNexSelection(
            wallets = listOf(
                Wallet(
                    walletType = "GIFT",
                    currentBalance = PriceWithCents(15000, Currency.defaultCurrency()),
                    titleHtml = "Culture",
                ),
                Wallet(
                    walletType = "GIFT",
                    currentBalance = PriceWithCents(15000, Currency.defaultCurrency()),
                    titleHtml = "Noël adulte",
                )
            )
        ) { _ ->
        }
    }

}
