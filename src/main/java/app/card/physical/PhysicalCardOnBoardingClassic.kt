/*
 * Shows a dark-themed, scrollable onboarding screen for a physical card. It stacks a title, a
 * description, a preview of the card's front and an action button, and passes the button tap
 * straight to the caller's onClick.
 */
package app.card.physical

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.card.list.toDesign
import app.coreui.utils.toCardSchemeDisplay
import app.payment.card.CardType
import app.payment.card.SmartCardFront
import app.resources2.StringResources.ResourceIds
import app.text.Text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import hr.vellenex.core.remotemodels.card.LunchrCard

/**
 * Everything inside DSTheme is drawn with darkTheme = true. The caller's modifier comes first, and
 * fill, background, scroll and padding are added after it.
 */
@Composable
internal fun PhysicalCardOnBoardingClassic(
    card: LunchrCard,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) = DSTheme(darkTheme = true) {
    // The background is set before the padding, so the 20dp edge is coloured too. The scroll is
    // set before the padding, so the padding scrolls with the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.physical_card_onboarding_title),
            style = AppTheme.typography.title.medium,
        )
        Text(
            text = stringResource(ResourceIds.physical_card_onboarding_description),
        )
        // The two weighted spacers split any leftover height 0.1 to 1.0. For example, 220dp left
        // over gives 20dp above the card and 200dp below it.
        Spacer(modifier = Modifier.weight(0.1f))
        // If maskedPan is null, the title is empty. The card is 80% wide and centred, overriding
        // the column's Start alignment.
        SmartCardFront(
            title = card.maskedPan.orEmpty(),
            type = CardType.MAIN,
            cardDesign = card.design.toDesign(),
            scheme = card.scheme.toCardSchemeDisplay(),
            modifier = Modifier.fillMaxWidth(0.8f).align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.weight(1.0f))
        // The 16dp bottom padding adds to the column's own 20dp padding.
        DSButton(
            text = stringResource(ResourceIds.physical_card_onboarding_button),
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            style = ButtonStyle.Primary,
            size = ButtonSize2.Large,
            onClick = onClick
        )
    }
}
