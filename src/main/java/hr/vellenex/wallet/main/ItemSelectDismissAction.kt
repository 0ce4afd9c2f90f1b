/*
 * Callback for an action-list entry: it forwards the chosen item first, then dismisses the bottom
 * modal.
 */
package hr.vellenex.wallet.main

import app.toast.ToastSheetState
import app.wallet.ui.WalletActionItem

internal class ItemSelectDismissAction(
    private val onItemClick: (WalletActionItem) -> Unit,
    private val sheetState: ToastSheetState
) : (WalletActionItem) -> Unit {
    override fun invoke(item: WalletActionItem) {
        onItemClick(item)
        sheetState.dismissBottomModal()
    }

}
