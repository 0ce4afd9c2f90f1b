/*
 * Holds shared composable lambdas for a recipient-selection list. Two of them are section headers
 * that show localized titles inside lazy list items. The other two build a sample selection modal,
 * with one wallet and two bank accounts, and wrap it in the design theme for previews.
 */
package welsavia.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import compose.list.DSDefaultListSection
import designsystem.theme.DSTheme
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.wallet.Wallet

internal object RecipientSelectionSingletons {
    /**
     * Header for a lazy list item, titled with the refund-destination string resource.
     */
    val sourceBankPayeesWalletText: @Composable (LazyItemScope.() -> Unit) = {
        DSDefaultListSection(
            title = stringResource(StringResources.ResourceIds.MOB_REFUNDELIG_REFUND_DESTINATION),
        )
    }
    val walletText: @Composable (LazyItemScope.() -> Unit) = {
        DSDefaultListSection(
            title = stringResource(StringResources.ResourceIds.MOB_REFUNDELIG_OTHER_DESTINATIONS),
        )
    }
    /**
     * Empty callbacks and a null navManager make the selection do nothing; both accounts share one
     * IBAN and differ only in bank name.
     */
    val destinationsPreview: @Composable () -> Unit = {
        MobilityRecipientSelectionModal(
            wallet = Wallet(
                label = "Personal wallet",
            ),
            bankAccounts = listOf(
                BankAccount("", "", null, "FR76SWIL09889597543944", "Boursorama", null),
                BankAccount("", "", null, "FR76SWIL09889597543944", "N26", null),
            ),
            onWalletSelected = {},
            onAccountSelected = {},
            navManager = null,
            onCancel = {},
        )
    }
    /**
     * Renders destinationsPreview inside DSTheme.
     */
    val destinationsModalPreview: @Composable () -> Unit = {
        DSTheme {
            destinationsPreview()
        }
    }
}
