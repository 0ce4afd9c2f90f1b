/*
 * Renders a gift-voucher section: a header row with a title and a "see all" button, followed by
 * the voucher cards. It holds no state of its own. Both clicks go straight to the caller's
 * callbacks, so the caller owns navigation and the list contents.
 */
package app.charity3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import wallet.composables.GiftVoucherCards
import cylezo.GiftVoucher
import kotlin.Unit

@Composable
fun GiftVoucherCarousel(
    items: List<GiftVoucher>,
    onItemClicked: (GiftVoucher) -> Unit,
    onSeeAllClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, so it sits outside the background and padding. The
    // 16dp spacing separates the header row from the cards.
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.primary)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With weight(1f), the title takes all width the button doesn't need. This keeps the
            // button at the end and makes a long title shrink rather than push the button out.
            text(
                text = stringResource(StringResources.giftVoucherCarouselTitle),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.heading.small,
            )
            DSButton(
                text = stringResource(StringResources.seeAll),
                style = ButtonStyle.Secondary,
                onClick = onSeeAllClicked,
            )
        }
        // The list is passed on unchanged, and onItemClicked becomes onDetailsClicked, so tapping
        // a card hands that card's voucher back to the caller.
        GiftVoucherCards(
            vouchers = items,
            onDetailsClicked = onItemClicked
        )
    }
}
