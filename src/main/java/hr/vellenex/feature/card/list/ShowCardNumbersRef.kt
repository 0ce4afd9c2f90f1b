/*
 * Wraps CardListViewModel.showCardNumbers as a (LunchrCard) -> Unit value; invoke forwards each
 * card through callShowCardNumbers.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

internal class ShowCardNumbersRef(
    private val viewModel: CardListViewModel
) : (LunchrCard) -> Unit {
    fun callShowCardNumbers(card: LunchrCard) {
        viewModel.showCardNumbers(card)
    }

    override fun invoke(card: LunchrCard) {
        this.callShowCardNumbers(card)
    }
}
