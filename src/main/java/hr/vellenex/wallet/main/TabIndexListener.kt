/*
 * Maps a segmented-control index to a wallet tab and forwards it; with a null listener, selection
 * does nothing.
 */
package hr.vellenex.wallet.main

import app.navigation.WalletTab

internal class TabIndexListener(
    private val onTabSelected: ((WalletTab) -> Unit)?,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Any index other than 0, including a negative or out-of-range one, maps to
        // RefundRequests.
        val selectedTab = if (index == 0) WalletTab.Transactions else WalletTab.RefundRequests
        onTabSelected?.invoke(selectedTab)
    }
}
