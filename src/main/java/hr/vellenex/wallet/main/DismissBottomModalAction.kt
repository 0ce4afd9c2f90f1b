/*
 * Exposes the sheet state's bottom-modal dismissal as a no-argument callback object.
 */
package hr.vellenex.wallet.main

import app.toast.ToastSheetState

internal class DismissBottomModalAction(
    private val sheetState: ToastSheetState,
) : () -> Unit {
    override fun invoke() {
        sheetState.dismissBottomModal()
    }
}
