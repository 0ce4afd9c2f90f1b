package app.payment.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import designsystem.drawables.AppDrawables
import app.theme2.WhitePalette
import designsystem.theme.AppTheme
import designsystem.theme.ThemeTokens

/**
 * Lays out a card face on the shared scaffold, putting the title at bottom start, the company logo
 * at top end and the scheme logo at bottom end.
 */
@Composable
internal fun SmartCardFront(
    title: String,
    type: CardType,
    cardDesign: CardColor,
    scheme: CardBrand,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)? = null,
) {
    SmartCardFrontScaffold(
        painter = painterResource(cardDesign.cardDrawableRes),
        topStartSlot = if (type == CardType.VIRTUAL) {
            { VirtualLogo() }
        } else {
            null
        },
        modifier = modifier,
        content = content,
        bottomStartSlot = { Title(title) },
        topEndSlot = { CompanyLogo() },
        bottomEndSlot = { SchemeLogo(scheme) },
    )
}

@Composable
private fun VirtualLogo() {
    // Tinted white so the icon keeps the same colour whatever its source colours are.
    Image(
        painter = ThemeTokens.Icon2.Cloud.painter(),
        contentDescription = "virtual",
        modifier = Modifier
            .size(32.dp),
        colorFilter = ColorFilter.tint(
            color = WhitePalette.white,
        ),
    )
}

@Composable
private fun CompanyLogo() {
    Image(
        painter = painterResource(AppDrawables.companyLogo),
        contentDescription = "acme",
        modifier = Modifier
            .aspectRatio(ratio = 3f, matchHeightConstraintsFirst = true),
    )
}

@Composable
private fun Title(title: String) {
    Text(
        text = title.uppercase(),
        style = AppTheme.typography.label().strong,
        color = WhitePalette.white,
    )
}

@Composable
private fun SmartCardFrontScaffold(
    painter: Painter,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)? = null,
    topStartSlot: @Composable (() -> Unit)? = null,
    topEndSlot: @Composable () -> Unit = {},
    bottomStartSlot: @Composable () -> Unit = {},
    bottomEndSlot: @Composable () -> Unit = {},
) {
    // The width is always 1.5555556 times the height, so a 280 dp wide card is 180 dp tall and all
    // percentages below scale with it.
    ConstraintLayout(
        modifier = modifier
            .aspectRatio(1.5555556f),
    ) {
        // All refs are created up front, which lets the bottom-start box link to the bottom-end
        // box even though that box is declared later.
        val (
            background,
            contentBox,
            topStartBox,
            topEndBox,
            bottomStartBox,
            bottomEndBox,
        ) = createRefs()

        // Insets scale with card size: on a 280 by 180 dp card the start and end guides sit 11.2
        // dp in and the top and bottom guides 12.6 dp in.
        val startGuide = createGuidelineFromStart(fraction = 0.04f)
        val endGuide = createGuidelineFromEnd(fraction = 0.04f)
        val topGuideline = createGuidelineFromTop(fraction = 0.07f)
        val bottomGuideline = createGuidelineFromBottom(fraction = 0.07f)

        // Composed first and sized to the whole parent, so every slot is drawn over the card
        // artwork.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.constrainAs(background) {
                width = Dimension.matchParent
                height = Dimension.matchParent
            },
        )

        Box(
            modifier = Modifier.constrainAs(topStartBox) {
                start.linkTo(startGuide)
                top.linkTo(topGuideline)
                // Ten percent of the card width, e.g. 28 dp on a 280 dp card.
                width = Dimension.percent(0.1f)
            },
        ) {
            // The Box is laid out even when the slot is null; it simply stays empty.
            topStartSlot?.invoke()
        }

        Box(
            modifier = Modifier.constrainAs(topEndBox) {
                end.linkTo(endGuide)
                top.linkTo(topGuideline)
                width = Dimension.percent(0.2f)
                height = Dimension.wrapContent
            },
            contentAlignment = Alignment.TopEnd,
        ) {
            topEndSlot()
        }

        // The content layer exists only when content is given, and it ignores the guidelines,
        // spanning the full width from the top edge.
        if (content != null) {
            Box(
                modifier = Modifier
                    .constrainAs(contentBox) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        width = Dimension.matchParent
                    }
                    .padding(8.dp),
            ) {
                content()
            }
        }

        Box(
            modifier = Modifier.constrainAs(bottomStartBox) {
                start.linkTo(startGuide)
                // Tying the title's vertical centre to the scheme logo keeps the two aligned,
                // whatever the logo's drawn height.
                centerVerticallyTo(bottomEndBox)
                end.linkTo(bottomEndBox.start)
                // Fills the gap from the start guide to the scheme logo, so a long title is
                // limited to what remains after the logo's 20% share.
                width = Dimension.fillToConstraints
            },
        ) {
            bottomStartSlot()
        }

        Box(
            modifier = Modifier.constrainAs(bottomEndBox) {
                // Anchored to the bottom guideline; the title's vertical position follows from
                // this box.
                bottom.linkTo(bottomGuideline)
                end.linkTo(endGuide)
                width = Dimension.percent(0.2f)
            },
        ) {
            bottomEndSlot()
        }
    }
}

@Composable
private fun SchemeLogo(scheme: CardBrand) {
    // The when has no else branch, so any new CardBrand value needs a branch here for this to
    // compile.
    val (logo, description) = when (scheme) {
        CardBrand.VISA -> AppDrawables.visaLogo to "visa"
        CardBrand.MASTERCARD -> AppDrawables.mastercardLogo to "mastercard"
        CardBrand.MASTERCARD_PREMIUM -> AppDrawables.mastercardPremiumLogo to "mastercard premium"
    }

    // Fixed at 75 dp wide regardless of card size, and drawn at the bottom of its bounds.
    Image(
        painter = painterResource(logo),
        contentDescription = description,
        modifier = Modifier
            .width(75.dp),
        alignment = Alignment.BottomCenter,
    )
}
