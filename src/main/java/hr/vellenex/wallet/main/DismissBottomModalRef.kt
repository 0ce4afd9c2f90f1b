/*
 * A no-argument callback object that dismisses the sheet state's bottom modal; the screen uses it
 * as the WalletExpiredModal OK action.
 */
package hr.vellenex.wallet.main

import app.toast.ToastSheetState

internal class DismissBottomModalRef(
    private val sheetState: ToastSheetState
) : () -> Unit {
    override fun invoke() {
        sheetState.dismissBottomModal()
    }
}
