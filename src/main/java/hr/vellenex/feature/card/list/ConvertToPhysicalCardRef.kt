/*
 * Wraps CardListViewModel.onConvertToPhysicalCardClicked as a (LunchrCard) -> Unit value, so
 * invoke forwards each card through callConvertToPhysicalCard.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

internal class ConvertToPhysicalCardRef(
    private val viewModel: CardListViewModel
) : (LunchrCard) -> Unit {
    fun callConvertToPhysicalCard(card: LunchrCard) {
        viewModel.onConvertToPhysicalCardClicked(card)
    }

    override fun invoke(card: LunchrCard) {
        this.callConvertToPhysicalCard(card)
    }
}
