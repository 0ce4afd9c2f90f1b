/*
 * Holds what the top-up screen renders: the origin card and its design, the chosen credit card and
 * amount, the limits, the button state, the amount label and flags. Its only logic is the
 * card-name resource, which it derives from these values.
 */
package app.topup

import androidx.annotation.StringRes
import app.payment.card.CardColor
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.card.toCardType
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.feature.card.topup.OverlayState

data class ScreenState(
    val originCard: LunchrCard,
    val cardDesign: CardColor,
    val shouldOnboard: Boolean,
    val selectedCard: CreditCard?,
    val chosenAmount: PriceWithCents?,
    val allCards: List<CreditCard>,
    val topupLimitAmount: TopUpLimitAmount,
    val submitButtonState: OverlayState,
    val amountLabel: AmountLabel,
    val isEnabled: Boolean,
    val isSubmitting: Boolean
) {

    // Name of the origin card type, shown only while no other credit card is selected
    @get:StringRes
    val cardNameRes: Int?
        get() {
            // No selection, or a selection whose uuid equals the origin card's top-up card uuid,
            // both count as the origin card; topupEnabled must also equal true.
            return if ((selectedCard == null || selectedCard.uuid == originCard.topupCreditCardUuid) && originCard.topupEnabled == true) {
                originCard.toCardType().labelRes()
            } else null
        }

}
