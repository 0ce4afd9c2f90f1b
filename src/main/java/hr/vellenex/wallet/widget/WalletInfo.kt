/*
 * Serializable widget state with three cases: Available holds wallet figures, Loading holds
 * nothing, Unavailable holds a message.
 */
package hr.vellenex.wallet.widget

import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.serialization.Serializable

@Serializable
sealed interface WalletInfo {
    /**
     * isRefreshing defaults to false, and UpdateWalletInfo sets it true with copy.
     */
    @Serializable
    data class Available(
        val walletTitle: String,
        val remainingCount: PriceWithCents,
        val dailyRemainingCount: PriceWithCents,
        val percentRemaining: Float,
        val lastRefresh: String,
        val isRefreshing: Boolean = false,
    ) : WalletInfo

    @Serializable
    object Loading : WalletInfo

    @Serializable
    data class Unavailable(val message: String) : WalletInfo
}
