/*
 * Holds what one card front needs to draw, in UI-side types; the secondary constructor takes
 * remote-model scheme and layout values and converts them on the way in.
 */
package app.card.ui

import app.payment.card.CardBrand
import app.payment.card.CardColor
import app.payment.card.CardType
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.card.LunchrCard
import app.coreui.utils.toCardSchemeDisplay

data class SmartCardData(
  val cardUuid: String,
  val cardDesign: CardColor,
  val schemeType: CardBrand,
  val title: String,
  val type: CardType,
  val message: SmartCardMessageData?
) {
  /**
   * Conversions run as arguments to the primary constructor; for example CardLayout.SAFETY is
   * stored as CardType.SAFETY.
   */
  constructor(
    cardUuid: String,
    cardDesign: CardColor,
    schemeType: CardScheme,
    title: String,
    type: LunchrCard.CardLayout,
    message: SmartCardMessageData?
  ) : this(cardUuid, cardDesign, schemeType.toCardSchemeDisplay(), title, map(type), message)

  companion object {
    // Lives in the companion because arguments to a this(...) delegation cannot call instance
    // members.
    private fun map(kind: LunchrCard.CardLayout): CardType {
      // No else branch, so every new CardLayout value must be mapped here before this compiles.
      return when (kind) {
        LunchrCard.CardLayout.MAIN -> CardType.MAIN
        LunchrCard.CardLayout.SAFETY -> CardType.SAFETY
        LunchrCard.CardLayout.VIRTUAL -> CardType.VIRTUAL
      }
    }
  }
}
