package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

/**
 * Same forwarding as ToggleLockCardAdapterRef: invoke passes the card to toggleLockCard.
 */
internal class ToggleLockCardRef(
    private val viewModel: CardListViewModel
) : (LunchrCard) -> Unit {
    // The returned Job is dropped so the reference fits (LunchrCard) -> Unit.
    fun callToggleLockCard(card: LunchrCard) {
        viewModel.toggleLockCard(card)
    }

    override fun invoke(card: LunchrCard) {
        this.callToggleLockCard(card)
    }
}
