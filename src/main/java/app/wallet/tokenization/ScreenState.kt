/*
 * Immutable screen state for card tokenization. Every nullable field defaults to null and
 * isLoading defaults to false, so ScreenState() gives the blank initial state.
 */
package app.wallet.tokenization

import hr.vellenex.client.activities.googlepay.TokenizationData
import hr.vellenex.core.remotemodels.card.LunchrCard

data class ScreenState(
    val isLoading: Boolean = false,
    val cgpsUrl: String? = null,
    val card: LunchrCard? = null,
    val googlePayStatus: AddToWalletState? = null,
    val currentTokenization: TokenizationData? = null,
)
