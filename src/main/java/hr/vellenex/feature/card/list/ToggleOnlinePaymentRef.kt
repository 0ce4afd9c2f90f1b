/*
 * Wraps CardListViewModel.toggleOnlinePayment as a (LunchrCard) -> Unit value, so invoke forwards
 * each card through callToggleOnlinePayment.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

internal class ToggleOnlinePaymentRef(
    private val viewModel: CardListViewModel
) : (LunchrCard) -> Unit {
    fun callToggleOnlinePayment(card: LunchrCard) {
        viewModel.toggleOnlinePayment(card)
    }

    override fun invoke(card: LunchrCard) {
        this.callToggleOnlinePayment(card)
    }
}
