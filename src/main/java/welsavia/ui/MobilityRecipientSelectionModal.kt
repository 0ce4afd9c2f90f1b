/*
 * Shows a full-screen list in which the user picks where a refund goes: an optional wallet row,
 * then one row for each bank account. Each row passes its item to its own callback.
 */
package welsavia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.Navigator
import app.ui.common.clickableRipple
import app.ui.list.BankAccountListItem
import app.ui.list.WalletListItem
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.wallet.Wallet

/** Where a mobility refund goes: the refunded wallet, or one of the user's bank accounts. */
@Composable
fun MobilityRecipientSelectionModal(
    wallet: Wallet?,
    bankAccounts: List<BankAccount>,
    onWalletSelected: (Wallet) -> Unit,
    onAccountSelected: (BankAccount) -> Unit,
    navManager: Navigator?,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // System back while this list is shown goes to onCancel.
    androidx.activity.compose.BackHandler(onBack = onCancel)
    // Drawn over the whole form, as the wallet selection sheet is.
    LazyColumn(modifier.background(AppTheme.colors.background.secondaryC).fillMaxSize().statusBarsPadding()) {
        // The header texts are shared lambdas from RecipientSelectionSingletons. The first goes
        // above the wallet row and the second above the bank accounts.
        item(content = RecipientSelectionSingletons.sourceBankPayeesWalletText)
        // With a null wallet this row is skipped, but the header above it still shows.
        if (wallet != null) item { WalletListItem(wallet, Modifier.clickableRipple { onWalletSelected(wallet) }) }
        item(content = RecipientSelectionSingletons.walletText)
        items(bankAccounts) { account ->
            BankAccountListItem(account, Modifier.clickableRipple { onAccountSelected(account) }, enabled = true)
        }
    }
}
