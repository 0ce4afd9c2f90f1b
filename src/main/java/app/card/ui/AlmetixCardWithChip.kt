/*
 * Draws a sample card front from a fixed card record, with a price chip over it in a constraint
 * layout. The card fills the layout, and ReferenceConstraint seats the chip on the card's top edge
 * where it meets a guideline.
 */
package app.card.ui

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.payment.card.CardBrand
import app.payment.card.CardColor
import app.payment.card.CardType
import chip.DSChip
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents

@Composable
fun AlmetixCardWithChip(cardDesign: CardColor, modifier: Modifier = Modifier, premium: Boolean = false) {
    // Only the brand depends on an argument: premium picks MASTERCARD_PREMIUM, otherwise
    // MASTERCARD.
    val cardData = SmartCardData(
        "",
        cardDesign,
        if (premium) CardBrand.MASTERCARD_PREMIUM else CardBrand.MASTERCARD,
        "",
        CardType.MAIN,
        null,
    )
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(224 / 144f),
    ) {
        val (card, chip) = createRefs()
        // Vertical line at 40% of the layout width, so a 300 dp width puts it 120 dp from the
        // start.
        val guideline = createGuidelineFromStart(0.4f)

        SmartCardFrontWithData(cardData, Modifier.constrainAs(card, ParentBoundsConstraint))
        // The chip's constraint is remembered with the card and guideline as keys, so the same
        // instance is reused across recompositions while they stay equal.
        DSChip(
            text = PriceWithCents(2500, Currency.default()).format(),
            modifier = Modifier
                .constrainAs(chip, remember(card, guideline) { ReferenceConstraint(card, guideline) })
                .shadow(
                    elevation = 4.dp,
                    shape = AppTheme.shapes.chip,
                    spotColor = AppTheme.colors.shadow.primary,
                    ambientColor = AppTheme.colors.shadow.primary
                ),
        )
    }
}
