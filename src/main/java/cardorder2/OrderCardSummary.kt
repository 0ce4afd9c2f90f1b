/*
 * Renders the confirmation screen for ordering a physical card: a title, a row with a card
 * thumbnail and a quantity line, a delivery header with a day-count badge, a tappable address box,
 * and a full-width order button. OrderCardSummary reads all displayed values from
 * OrderCardSummaryData and holds no state of its own apart from the remembered scroll position.
 * User actions go back to the caller only through onEditAddressClicked and onOrderClicked.
 * buildAddressText turns the shipping address and full name into the styled multi-line text shown
 * in the address box.
 */
package cardorder2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.coreui.utils.toCardSchemeDisplay
import app.payment.card.CardType
import app.payment.card.SmartCardFront
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import ui.tracking.TrackScreen

@Composable
fun OrderCardSummary(
    data: OrderCardSummaryData,
    onEditAddressClicked: () -> Unit,
    onOrderClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    TrackScreen("ordering_physical_card_confirmation")
    // verticalScroll comes before padding, so the 20dp and 16dp insets scroll together with the
    // content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        text(
            stringResource(StringResources.orderCardSummaryTitle),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.medium
        )
        Row(
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth()
                .border(1.dp, AppTheme.colors.border.primary, AppTheme.shapes.medium)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With size(48.dp) fixed first and 6dp of horizontal padding inside the border, the
            // card front gets a content area 36dp wide and 48dp tall.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .size(48.dp)
                    .aspectRatio(1f)
                    .border(1.dp, AppTheme.colors.border.primary, AppTheme.shapes.large)
                    .padding(horizontal = 6.dp)
            ) {

                // The card design comes straight from data, and the scheme is converted with
                // toCardSchemeDisplay before it is drawn.
                SmartCardFront(
                    "",
                    CardType.MAIN,
                    data.cardDesign,
                    data.cardScheme.toCardSchemeDisplay()
                )
            }
            // The quantity is always 1 here; it is passed as the format argument of the count
            // string.
            val text = stringResource(StringResources.orderCardSummaryCardCount, 1)
            // This is the index where the "1 x " prefix starts, not of a space. For "1 x Debit
            // card" it is 0, so bold covers 4 to 14, which is "Debit card". If a translation lacks
            // that exact prefix, it is -1 and the text stays unbolded.
            val firstSpaceIndex = text.indexOf("1 x ")
            val annotatedText = buildAnnotatedString {
                append(text)
                if (firstSpaceIndex >= 0) {
                    // Bold everything after the "1 x " quantity prefix
                    addStyle(
                        AppTheme.typography.body.bold.toSpanStyle(),
                        firstSpaceIndex + 4,
                        text.length
                    )
                }
            }
            // weight(1f) gives the text the row width left after the 48dp thumbnail and the 16dp
            // gap, so long text wraps instead of overflowing.
            text(
                annotatedText,
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.body.regular,
                modifier = Modifier.weight(1f)
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weighted title takes the free width, which pushes the delivery badge to the
            // right edge.
            text(
                stringResource(StringResources.orderCardSummaryDelivery),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.title.medium,
                modifier = Modifier.weight(1f)
            )
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.background.tertiary, AppTheme.shapes.medium)
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = Icon2.Truck.instance.painter(),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(AppTheme.colors.text.primary)
                )
                // data.shippingDelayDays is inserted into the delivery-days string as its format
                // argument.
                text(
                    stringResource(StringResources.orderCardSummaryDeliveryDays, data.shippingDelayDays),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.label.regular
                )
            }
        }
        // The border is drawn before clickableRipple, and the inner 16dp padding is applied after
        // it, so taps and the ripple cover the whole bordered box.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .border(1.dp, AppTheme.colors.border.primary, AppTheme.shapes.medium)
                .clickableRipple(onClick = onEditAddressClicked)
                .padding(16.dp)
        ) {
            text(
                text = buildAddressText(
                    data.shippingAddress,
                    data.shippingAddressFullName
                ),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.body.regular,
            )
            // The edit icon is only decoration; the tap is handled by the whole row.
            IconAvatar(Icon2.Edit.instance, IconSize.Small)
        }
        Spacer(Modifier.weight(1f))
        // onOrderClicked is invoked directly, so any guard against repeated taps has to be done by
        // the caller.
        DSButton(
            stringResource(StringResources.orderCardSummaryOrderButton), modifier = Modifier.fillMaxWidth(),
            size = ButtonSize2.Large,
            onClick = onOrderClicked
        )
    }
}

@Composable
private fun buildAddressText(
    address: CardOrderShippingAddress,
    fullName: String
) = buildAnnotatedString {
    withStyle(AppTheme.typography.body.bold.toSpanStyle()) {
        append(fullName)
        append('\n')
    }
    append(address.street)
    append('\n')
    // When street2 is null, its line is skipped entirely, so no blank line appears between street
    // and city.
    address.street2?.let {
        append(it)
        append('\n')
    }
    append(address.city)
    append(", ")
    // The country code ends the text with no trailing newline, so no empty line follows it.
    append(address.countryCode)
}
