/*
 * Wraps CardListViewModel.toggleNFC as a (LunchrCard) -> Unit value; invoke forwards each card
 * through callToggleNfc.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

internal class ToggleNfcRef(
    private val viewModel: CardListViewModel
) : (LunchrCard) -> Unit {
    fun callToggleNfc(card: LunchrCard) {
        viewModel.toggleNFC(card)
    }

    override fun invoke(card: LunchrCard) {
        this.callToggleNfc(card)
    }
}
