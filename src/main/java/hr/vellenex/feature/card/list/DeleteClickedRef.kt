/*
 * Wraps CardListViewModel.deleteClicked as a (LunchrCard) -> Unit value; invoke forwards each card
 * through callDeleteClicked.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

internal class DeleteClickedRef(
    private val viewModel: CardListViewModel
) : (LunchrCard) -> Unit {
    fun callDeleteClicked(card: LunchrCard) {
        viewModel.deleteClicked(card)
    }

    override fun invoke(card: LunchrCard) {
        this.callDeleteClicked(card)
    }
}
