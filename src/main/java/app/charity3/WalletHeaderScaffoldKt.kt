/*
 * Builds a wallet's action row as a horizontal list that starts with the caller's header content
 * and then adds refund, archive, unarchive, bank-statement and "more" options, each gated by the
 * wallet's fields and the caller's flags.
 */
package app.charity3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import compose.list.DSHorizontalList
import hr.vellenex.core.remotemodels.wallet.Wallet

@Composable
fun WalletHeaderScaffold(
    wallet: Wallet,
    showArchive: Boolean,
    showBankStatements: Boolean,
    onRefundClicked: (Wallet) -> Unit,
    onArchiveUnarchiveClicked: (Wallet) -> Unit,
    onBankStatementsClicked: (Wallet) -> Unit,
    modifier: Modifier = Modifier,
    showMore: Boolean = false,
    onMoreClicked: () -> Unit = {},
    headerSlot: @Composable RowScope.() -> Unit = {}
) {

    Column(modifier = modifier) {
        DSHorizontalList(modifier = Modifier.fillMaxWidth(), content = {
            headerSlot.invoke(this)
            if (wallet.benefitKind == Wallet.WalletBenefitKind.Satisfaction) {
                // Refund is shown only for wallets whose benefit kind is Satisfaction, whatever
                // the flags say.
                refundOption { onRefundClicked.invoke(wallet) }
            }
            if (showArchive && !wallet.isArchived) {
                archiveOption { onArchiveUnarchiveClicked.invoke(wallet) }
            }
            if (wallet.isUnarchivable) {
                // Unarchive ignores showArchive and depends only on isUnarchivable; it shares the
                // archive callback, so the handler must tell the two cases apart from the wallet's
                // own state.
                unarchiveOption { onArchiveUnarchiveClicked.invoke(wallet) }
            }
            if (showBankStatements && wallet.supportsBankStatements) {
                bankStatementsOption { onBankStatementsClicked.invoke(wallet) }
            }
            if (showMore) {
                // The "more" option is off by default, and unlike the others its callback receives
                // no wallet.
                moreOption(onMoreClicked)
            }

        })
    }
}
