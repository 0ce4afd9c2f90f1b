package app.card.ui

import app.payment.card.CardBrand
import app.payment.card.CardColor
import app.payment.card.CardType
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.card.LunchrCard
import utils.toCardSchemeDisplay

data class SmartCardData(
  val cardUuid: String,
  val cardDesign: CardColor,
  val schemeType: CardBrand,
  val title: String,
  val type: CardType,
  val message: SmartCardMessageData?
) {
  /**
   * Secondary constructor for remote-model input: it converts the scheme and card kind into the UI
   * CardBrand and CardType.
   */
  constructor(
    cardUuid: String,
    cardDesign: CardColor,
    schemeType: CardScheme,
    title: String,
    type: LunchrCard.CardKind,
    message: SmartCardMessageData?
  ) : this(cardUuid, cardDesign, schemeType.toCardSchemeDisplay(), title, map(type), message)

  companion object {
    private fun map(kind: LunchrCard.CardKind): CardType {
      // No else branch, so every new CardKind value must be mapped here before this compiles.
      return when (kind) {
        LunchrCard.CardKind.MAIN -> CardType.MAIN
        LunchrCard.CardKind.SAFETY -> CardType.SAFETY
        LunchrCard.CardKind.VIRTUAL -> CardType.VIRTUAL
      }
    }
  }
}
