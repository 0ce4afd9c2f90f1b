/*
 * Holds a wallet list fixed at construction; each call copies the screen state with that list as
 * wallets, replacing the previous one.
 */
package hr.vellenex.wallet.request.welsavia

import hr.vellenex.core.remotemodels.wallet.Wallet
import welsavia.ui.ScreenState

internal class SetWalletsState(
    private val wallets: List<Wallet>
) : (ScreenState) -> ScreenState {
    override fun invoke(updateState: ScreenState) = updateState.copy(
        wallets = wallets
    )
}
