/*
 * Each call emits a newly built PlaceholderCardScreenState, using its default arguments, to the
 * view model's effects.
 */
package hr.vellenex.feature.card.list

import app.card.list.PlaceholderCardScreenState

private class ClearSelectionEmitter(
    private val viewModel: CardListViewModel,
) {
    suspend operator fun invoke() {
        viewModel.effects.emit(PlaceholderCardScreenState())
    }
}
