/*
 * Builds a scrollable onboarding screen that invites the user to link a bank card, stacking a
 * title, a card illustration, a description, an info block with a "learn more" link and one or two
 * full-width buttons. It holds no state beyond scroll position, and every action is forwarded to a
 * caller-supplied callback. The caller decides whether the secondary button appears by passing or
 * withholding its callback.
 */
package card.topup.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.card.ui.BothCards
import app.payment.card.CardColor
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import ui.tracking.TrackScreen

@Composable
fun TopupLinkCardScreen(
    cardDesign: CardColor,
    onLearnMoreClicked: () -> Unit,
    onAssociateBankCardClicked: () -> Unit,
    onLaterClicked: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // Called from inside the composable, so it is part of every composition of this screen, always
    // with the same page name.
    TrackScreen(
        pageName = "topup_onboarding"
    )

    // Order matters: the background comes before verticalScroll, so it fills the viewport instead
    // of moving with the content. systemBarsPadding and the 20/16 dp padding come after it, so
    // they belong to the scrolled content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background().surface())
            .verticalScroll(rememberScrollState())
            .systemBarsPadding()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        text(
            text = stringResource(StringResources.topup_link_card_title),
            color = AppTheme.colors.text().primary(),
            style = AppTheme.typography.heading().large()
        )

        Spacer(Modifier.weight(1f))

        // The card illustration is drawn in the caller's cardDesign and inset a further 16 dp on
        // each side beyond the column's own 20 dp.
        BothCards(
            cardDesign,
            Modifier.padding(horizontal = 16.dp)
        )

        text(
            text = stringResource(StringResources.topup_link_card_description),
            style = AppTheme.typography.body().medium().regular(),
            textAlign = TextAlign.Center,
            color = AppTheme.colors.text().secondary(),
        )

        Spacer(Modifier.weight(1f))

        // Text color is passed in so the info text and the link match the secondary description
        // text above.
        BottomInformation(
            color = AppTheme.colors.text().secondary(),
            onClick = onLearnMoreClicked
        )

        Spacer(Modifier.weight(1f))

        DSButton(
            text = stringResource(StringResources.topup_link_card_associate_bank_card),
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Primary,
            size = ButtonSize2.Large,
            onClick = onAssociateBankCardClicked
        )

        // A null callback removes the second button entirely rather than showing a button that
        // does nothing. Because the parameter cannot change, Kotlin smart-casts it to non-null
        // inside this block.
        if (onLaterClicked != null) {
            DSButton(
                text = "Later",
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Secondary,
                size = ButtonSize2.Large,
                onClick = onLaterClicked
            )
        }
    }
}

/**
 * Shows an informational sentence above an underlined bold link. Both use the same color and are
 * centred with 8 dp between them.
 */
@Composable
private fun BottomInformation(
    color: Color,
    onClick: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        text(
            text = stringResource(StringResources.topup_link_card_info),
            style = AppTheme.typography.body().small().regular(),
            textAlign = TextAlign.Center,
            color = color,
        )

        // ClickableText reports the tapped character offset. The lambda ignores it, so a tap
        // anywhere on the link text calls onClick.
        ClickableText(
            text = AnnotatedString(stringResource(StringResources.topup_link_card_learn_more)),
            style = AppTheme.typography.body().small().bold().copy(
                color = color,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center,
            ),
            onClick = { onClick() }
        )
    }
}
