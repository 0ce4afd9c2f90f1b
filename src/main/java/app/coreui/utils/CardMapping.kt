/*
 * Maps card enums by matching entry names: card colors one-to-one, and remote card schemes onto
 * display brands.
 */
package app.coreui.utils

import app.payment.card.CardColor
import app.payment.card.CardBrand
import hr.vellenex.core.remotemodels.card.CardScheme

fun CardColor.toCardColor() : app.payment.card.CardColor = when(this) {
    CardColor.BLACK -> app.payment.card.CardColor.BLACK
    CardColor.BLUE -> app.payment.card.CardColor.BLUE
    CardColor.PINK -> app.payment.card.CardColor.PINK
    CardColor.GOLD -> app.payment.card.CardColor.GOLD
    CardColor.GREY -> app.payment.card.CardColor.GREY
}

/**
 * The when is exhaustive, so a new scheme entry fails to compile until it is given a brand.
 */
fun CardScheme.toCardSchemeDisplay() : CardBrand = when(this) {
    CardScheme.MASTERCARD -> CardBrand.MASTERCARD
    CardScheme.MASTERCARD_PREMIUM -> CardBrand.MASTERCARD_PREMIUM
    CardScheme.VISA -> CardBrand.VISA
}
