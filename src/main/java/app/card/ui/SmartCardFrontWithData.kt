/*
 * Draws a card front from a SmartCardData, passing its fields straight to SmartCardFront and
 * adding message content only when a message exists.
 */
package app.card.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.payment.card.SmartCardFront

@Composable
fun SmartCardFrontWithData(smartCardData: SmartCardData, modifier: Modifier = Modifier) {
  SmartCardFront(
    title = smartCardData.title,
    type = smartCardData.type,
    cardDesign = smartCardData.cardDesign,
    scheme = smartCardData.schemeType,
    modifier = modifier,
    content = if (smartCardData.message != null) {
      {
        // The smart cast from the null check holds because message is a val.
        SmartCardMessage(smartCardData.message)
      }
    } else {
      null
    },
  )
}
