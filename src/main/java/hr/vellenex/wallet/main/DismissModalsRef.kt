/*
 * A no-argument callback that calls dismissModals; it cancels
 * CurrencyWalletDisableTopUpBottomModal.
 */
package hr.vellenex.wallet.main

import app.toast.ToastSheetState

internal class DismissModalsRef(
    private val sheetState: ToastSheetState
) : () -> Unit {
    override fun invoke() {
        sheetState.dismissModals()
    }
}
