/*
 * Shows the virtual card activation screen in one vertically scrolling column: a title, a
 * description, the card front, a terms line and an activate button. The caller supplies the card
 * design and brand plus two callbacks, one for tapping the terms text and one for the button.
 * Apart from scroll position, the screen keeps no state of its own.
 */
package feature.card.virtualactivation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.payment.card.CardBrand
import app.payment.card.CardColor
import app.payment.card.CardType
import app.payment.card.SmartCardFront
import app.resources2.StringResources.ResourceIds
import app.text.Text
import app.ui.common.clickableRipple
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme
import ui.tracking.TrackScreen

@Composable
fun VirtualCardActivation(
    cardDesign: CardColor,
    scheme: CardBrand,
    onTosClicked: () -> Unit,
    onActivateClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tracking name is a fixed string that does not depend on the card design or brand.
    TrackScreen("ordering_card_creation")
    // Padding comes after verticalScroll, so the 20dp inset belongs to the scrolled content and
    // moves with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(20.dp)
    ) {

        Text(
            text = stringResource(ResourceIds.virtualCardActivationTitle),
            style = AppTheme.typography.heading.large,
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Start
        )

        Text(
            stringResource(ResourceIds.virtualCardActivationDescription),
            modifier = Modifier.padding(vertical = 24.dp),
            style = AppTheme.typography.body.medium.regular,
            color = AppTheme.colors.text.secondary,
            textAlign = TextAlign.Start
        )

        // Draws the card front as a MAIN card with the caller's design and brand, stretched to
        // full width.
        SmartCardFront(
            title = "",
            type = CardType.MAIN,
            cardDesign = cardDesign,
            scheme = scheme,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
        )
        Spacer(Modifier.weight(1f))
        // Also used as the button text
        val term = stringResource(ResourceIds.virtualCardActivationButton)
        // The terms line is built by inserting the button label into the terms template. The label
        // is then bolded and the privacy policy phrase highlighted wherever they appear.
        val annotatedString = buildAnnotatedString {
            val action = stringResource(ResourceIds.virtualCardActivationTerms, term)
            append(action)
            // indexOf finds only the first match. A result of -1 means the label is absent from
            // the translated text, and it is filtered out so no style is added. For example, a
            // label of length 8 found at index 11 is bolded from 11 to 19.
            action.indexOf(term)
                .takeIf { it >= 0 }
                ?.let { start ->
                    addStyle(
                        style = AppTheme.typography.body.medium.bold
                            .toSpanStyle(),
                        start = start,
                        end = start + term.length
                    )
                }

            // The privacy policy phrase is searched for inside the already formatted text, so it
            // is styled only when the translation contains it verbatim. When found, it gets bold
            // plus the highlight colour.
            val privacyPolicy = stringResource(ResourceIds.virtualCardActivationPrivacyPolicy)
            action
                .indexOf(privacyPolicy)
                .takeIf { it >= 0 }
                ?.let { start ->
                    addStyle(
                        style = AppTheme.typography.body.medium.bold
                            .toSpanStyle()
                            .copy(color = AppTheme.colors.text.highlight),
                        start = start,
                        end = start + privacyPolicy.length
                    )

                }
        }
        // The whole line is a single click target that calls onTosClicked; the styled spans cannot
        // be tapped separately.
        Text(
            annotatedString,
            modifier = Modifier
                .clickableRipple(onClick = onTosClicked),
            style = AppTheme.typography.body.medium.regular,
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Start
        )
        // Reusing term keeps the button label identical to the word bolded in the terms line.
        DSButton(
            text = term,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            size = ButtonSize2.Large,
            onClick = onActivateClicked
        )
    }
}
