/*
 * Builds a UI model from the held WelraRixInfo and card with toUiModel and emits it, wrapped in
 * WelraRixState, to the view model's effects.
 */
package hr.vellenex.feature.card.list

import app.card.list.WelraRixState
import app.card.list.toUiModel
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo

private class WelraRixEmitter(
    private val viewModel: CardListViewModel,
    private val info: WelraRixInfo,
    private val card: LunchrCard,
) {
    suspend operator fun invoke() {
        viewModel.effects.emit(
            WelraRixState(
                cardInfo = toUiModel(info, card)
            )
        )
    }
}
