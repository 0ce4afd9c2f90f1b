/*
 * Reports whether the held card is in the view model's ordering info by emitting a CardReorderItem
 * to its messages.
 */
package hr.vellenex.feature.card.list

import app.card.list.CardReorderItem
import hr.vellenex.core.remotemodels.card.LunchrCard

private class OrderingMembershipEmitter(
    private val viewModel: CardListViewModel,
    private val card: LunchrCard,
) {
    suspend operator fun invoke() {
        val orderingInfoState = CardListViewModel.orderingInfoState(viewModel)
        // The value is read once per call, so it is a snapshot taken at that moment.
        val orderingInfo = orderingInfoState.stateFlow.value
        // Matches by uuid, and a null ordering value counts as absent, so null gives inList false.
        val membership = orderingInfo?.any { item -> item.uuid == card.uuid } ?: false
        viewModel.messages.emit(
            CardReorderItem(
                card = card,
                inList = membership,
            )
        )
    }
}
