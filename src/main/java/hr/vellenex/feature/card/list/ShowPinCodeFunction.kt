/*
 * Wraps the view model as a card callback forwarding each card to showPinCode.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.card.LunchrCard

private class ShowPinCodeFunction(
    private val receiver: SmartCardsViewModelImpl
) : (LunchrCard) -> Unit {
    override fun invoke(card: LunchrCard) {
        receiver.showPinCode(card)
    }
}
