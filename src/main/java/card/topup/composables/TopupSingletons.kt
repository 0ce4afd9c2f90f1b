/*
 * Keeps two composable lambdas as values of a singleton object, so each is built once and the same
 * instance is handed to every caller. One runs showEditMention in a BoxScope. The other renders
 * topupConfigurationContent with fixed sample values and callbacks that do nothing.
 */
package card.topup.composables

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents

object TopupSingletons {
    /**
     * The BoxScope receiver means this lambda can only be invoked as content of a Box-style
     * layout.
     */
    val boxContentLambda: @Composable BoxScope.() -> Unit =
        @Composable { showEditMention() }

    val cardDemoLambda: @Composable () -> Unit =
        @Composable {
            // Every callback is an empty lambda, so interacting with this content changes nothing.
            // The amount comes from PriceWithCents(25000) in the default currency.
            topupConfigurationContent(
                selectedBankCardInfo = "Bank card  \u2013  4522 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 3109  \u2013  10/23",
                currentlyEditedSelection = "Oopsie",
                customAmount = PriceWithCents(25000, Currency.defaultCurrency()),
                isVisibleInProfile = false,
                enabled = true,
                onSwitchVisible = {},
                onSelectBankCardClicked = {},
                onSelectLimitClicked = {},
                onEditAutoReloadAmount = {},
                onEditAutoReloadBalanceTreshold = {},
                onDisableAutoReload = {},
            )
        }
}
