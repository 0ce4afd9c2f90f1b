/*
 * Combines an AddToWalletState and a SamsungCard into a LunchCardTokenization, passing them
 * positionally in that order.
 */
package hr.vellenex.feature.card.list

import app.card.list.LunchCardTokenization
import app.wallet.tokenization.AddToWalletState
import samsungpay.SamsungCard

private class PairCombiner {
    suspend operator fun invoke(state: AddToWalletState, selection: SamsungCard): LunchCardTokenization {
        return LunchCardTokenization(state, selection)
    }
}
