/*
 * Draws a card back in two variants, each stacking a color-dependent background, a pattern image
 * and caller content in a ConstraintLayout. Both images fill the parent, while the content sits in
 * a fixed-size box placed against fractional guidelines. The variants differ only in pattern
 * drawable, guideline height and box width.
 */
package app.payment.card

import designsystem.drawables.AppDrawables
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun SmartCardBackAllDigits(
    cardDesign: CardColor,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
            .aspectRatio(1.5555556f)
    ) {
        val (backgroundRef, patternRef, contentRef) = createRefs()

        // Declared first, so it is drawn beneath the pattern and the content.
        Image(
            painter = painterResource(id = cardDesign.cardDrawableRes),
            contentDescription = null,
            modifier = Modifier.constrainAs(backgroundRef, AllDigitsBackgroundConstraint.instance)
        )

        Image(
            painter = painterResource(id = AppDrawables.cardPatternAllDigits),
            contentDescription = null,
            modifier = Modifier.constrainAs(patternRef, AllDigitsPatternConstraint.instance)
        )

        // At 350 dp wide this guideline sits 14 dp in from the right edge, where the content box's
        // end is pinned.
        val guidelineEnd = createGuidelineFromEnd(0.04f)      // Close to right
        // At 225 dp tall the 50 dp box is centered on 128.25 dp, spanning 103.25 to 153.25 dp.
        val guidelineMiddle = createGuidelineFromTop(0.57f)
        // Reuses the constraint lambda across recompositions while the guideline references stay
        // equal.
        val constraint = remember(guidelineEnd, guidelineMiddle) {
            CenteredEndConstraint150(guidelineEnd, guidelineMiddle).instance
        }

        Box(
            modifier = Modifier.constrainAs(contentRef, constraint),
            contentAlignment = Alignment.Center
        ) {
            // Centered inside the fixed 150 by 50 dp box.
            content()
        }
    }
}

@Composable
fun SmartCardBackLastDigits(
    cardDesign: CardColor,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    ConstraintLayout(
        modifier = modifier
            .aspectRatio(1.5555556f)
    ) {
        val (backgroundRef, patternRef, contentRef) = createRefs()

        Image(
            painter = painterResource(id = cardDesign.cardDrawableRes),
            contentDescription = null,
            modifier = Modifier.constrainAs(backgroundRef, LastDigitsBackgroundConstraint.instance)
        )

        Image(
            painter = painterResource(id = AppDrawables.cardPatternLastDigits),
            contentDescription = null,
            modifier = Modifier.constrainAs(patternRef, LastDigitsPatternConstraint.instance)
        )

        val guidelineEnd = createGuidelineFromEnd(0.04f)       // Close to right
        // At 225 dp tall the 50 dp box is centered on 101.25 dp, spanning 76.25 to 126.25 dp.
        val guidelineMiddle = createGuidelineFromTop(0.45f)
        val constraint = remember(guidelineEnd, guidelineMiddle) {
            CenteredEndConstraint90(guidelineEnd, guidelineMiddle).instance
        }

        Box(
            modifier = Modifier.constrainAs(contentRef, constraint),
            contentAlignment = Alignment.Center
        ) {
            // Centered inside the fixed 90 by 50 dp box.
            content()
        }
    }
}
