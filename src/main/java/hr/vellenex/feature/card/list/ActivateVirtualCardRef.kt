/*
 * Wraps CardListViewModel.activateVirtualCard as a (LunchrCard) -> Unit value: invoke passes each
 * card through callActivateVirtualCard to the view model.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

internal class ActivateVirtualCardRef(
    private val viewModel: CardListViewModel
) : (LunchrCard) -> Unit {
    fun callActivateVirtualCard(card: LunchrCard) {
        viewModel.activateVirtualCard(card)
    }

    override fun invoke(card: LunchrCard) {
        this.callActivateVirtualCard(card)
    }
}
