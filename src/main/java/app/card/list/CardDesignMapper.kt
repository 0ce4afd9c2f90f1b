/*
 * Maps a card's nullable design to a display colour, one matching colour for each known design.
 */
package app.card.list

import app.payment.card.CardColor
import hr.vellenex.core.remotemodels.card.LunchrCard

fun LunchrCard.CardDesign?.toDesign(): CardColor {
    return when (this) {
        LunchrCard.CardDesign.BLACK -> CardColor.BLACK
        LunchrCard.CardDesign.GREY -> CardColor.GREY
        LunchrCard.CardDesign.BLUE -> CardColor.BLUE
        LunchrCard.CardDesign.PINK -> CardColor.PINK
        LunchrCard.CardDesign.GOLD -> CardColor.GOLD
        // Unknown and null designs both fall back to black.
        LunchrCard.CardDesign.UNKNOWN,
        null -> CardColor.BLACK
    }
}
