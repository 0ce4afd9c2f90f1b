/*
 * Declares flows for a card's add state, wallet availability and the active wallet device ID.
 */
package app.wallet.tokenization

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.Flow

interface WalletRepository {
    fun observeAddState(lunchrCard: LunchrCard): Flow<AddToWalletState>
    fun observeWalletEnabled(): Flow<Boolean>
    fun observeDeviceId(): Flow<String?>
}
