/*
 * Positive-button callback of ArchiveBottomModal: it dismisses the bottom modal first, then
 * reports the wallet carried by the selected action.
 */
package hr.vellenex.wallet.main

import app.toast.ToastSheetState
import hr.vellenex.core.remotemodels.wallet.Wallet

internal class WalletSelectAction(
    private val sheetState: ToastSheetState,
    private val onWalletSelected: (Wallet) -> Unit,
    private val action: WalletAction.WalletSelected,
) : () -> Unit {

    override fun invoke() {
        sheetState.dismissBottomModal()
        onWalletSelected(action.wallet)
    }

}
