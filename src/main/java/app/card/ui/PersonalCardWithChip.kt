/*
 * Lays out a personal card image that fills a ConstraintLayout. A white cardholder name sits near
 * the image's bottom-start corner, and a shadowed price chip straddles the image's bottom edge at
 * 30% of the width. Constraint blocks from this package place each child. Each block that takes
 * arguments is remembered against the references it reads.
 */
package app.card.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import chip.DSChip
import app.text.text
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import designsystem.drawables.AppDrawables as CardImages

@Composable
fun PersonalCardWithChip(
    modifier: Modifier = Modifier
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1.5429448f)
    ) {
        // Here parent is the image's own reference, not the layout parent that
        // CenterConstraintBlock centres on.
        val (parent, chip, text) = createRefs()
        // Vertical guideline at 30% of the layout width; TextConstraintBlock centres the chip
        // horizontally on it.
        val guideline = createGuidelineFromStart(0.3f)
        // The image is composed first, so the name and the chip draw over it.
        Image(
            painter = painterResource(id = CardImages.personalCard),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier.constrainAs(parent, CenterConstraintBlock.instance)
        )
        // ChipConstraintBlock places the name 22dp above and 20dp in from the image's bottom-start
        // corner.
        text(
            "JOHN SAMPLE",
            Modifier
                .constrainAs(
                    text,
                    remember(parent) { ChipConstraintBlock(parent) }
                ),
            color = Color.White,
            style = AppTheme.typography.body.small.regular.copy(fontSize = 12.sp)
        )
        // The chip label is a fixed PriceWithCents value, formatted in the default currency.
        DSChip(
            PriceWithCents(
                427,
                currency = Currency.defaultCurrency()
            ).format(),
            Modifier.constrainAs(
                chip,
                remember(parent, guideline) { TextConstraintBlock(parent, guideline) }
            ).shadow(
                elevation = 4.dp,
                shape = AppTheme.shapes.chip,
                spotColor = AppTheme.colors.shadow.primary,
                ambientColor = AppTheme.colors.shadow.primary
            )
        )
    }
}
