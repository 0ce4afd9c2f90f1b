/*
 * After a 500 ms pause, runs a frozen-state toggle inside flowCache.withEntry, handing it a copy
 * of the card with isFrozen already flipped.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.delay

internal class CardRefreshTask(private val card: LunchrCard, private val viewModel: CardListViewModel) {
  suspend fun run() {
    // Cards that cannot be frozen return at once, with no delay and no request.
    if (!card.canBeFrozen) return
    delay(timeMillis = 500L)
    viewModel.flowCache.withEntry(card.copy(isFrozen = !card.isFrozen)) { CardUpdateRequest(viewModel, card).invoke() }
  }
}
