/*
 * Wraps CardListViewModel.showPinCode as a (LunchrCard) -> Unit value; invoke forwards each card
 * through callShowPinCode.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

internal class ShowPinCodeRef(
    private val viewModel: CardListViewModel
) : (LunchrCard) -> Unit {
    fun callShowPinCode(card: LunchrCard) {
        viewModel.showPinCode(card)
    }

    override fun invoke(card: LunchrCard) {
        this.callShowPinCode(card)
    }
}
