/*
 * Renders a horizontally scrolling carousel of charity cards under a header row with a title and a
 * history button. The public composable lays out the header and a lazy row. For each list entry,
 * the lazy row builds a private card that shows a banner with a centred logo, the name, a donation
 * line and a contribute button. The caller gets clicks as the item id or as the see-all callback,
 * and no state is kept here.
 */
package app.charity3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.resources.R
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import coil.compose.AsyncImage

/**
 * Holds no state of its own and reads each item by index. The list must not change size while the
 * lazy row is composing, or the index lookup can go out of bounds.
 */
@Composable
fun MealVoucherCollectionLargeCarousel(
    items: List<CharityItem>,
    onItemClicked: (id: String) -> Unit,
    onSeeAllClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Background comes before padding, so the primary background colour also fills the 16dp above
    // and below the content.
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.primary)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            text(
                stringResource(R.string.charity3_collection_large_title),
                Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.subtitle,
            )

            // The header button always shows the history string and calls onSeeAllClicked without
            // an argument.
            DSButton(
                text = stringResource(R.string.charity2_see_history),
                style = ButtonStyle.Secondary,
                onClick = onSeeAllClicked
            )

        }

        // The 20dp content padding matches the header's horizontal padding, so the first card
        // lines up with the title while cards can still scroll to the edge.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // The count comes from items.size, so an empty list draws the header with an empty
            // row.
            items(
                count = items.size,
            ) {
                val item = items[it]
                // The lambda captures this item, so a click reports the id of the card that was
                // tapped, not whatever sits at the index later.
                MealVoucherLargeItem(item, { onItemClicked(item.id) })
            }
        }
    }
}

@Composable
private fun MealVoucherLargeItem(
    item: CharityItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clip comes before background and click handling, so both the surface colour and the ripple
    // stay inside the shape.
    Column(
        modifier = modifier
            .clip(AppTheme.shapes.medium)
            .background(AppTheme.colors.surface.primary)
            .clickableRipple(
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The box takes the banner's size, which is the largest child, so the logo is centred over
        // the banner.
        Box(contentAlignment = Alignment.TopStart) {
            // A width of 288dp at ratio 1.82 gives a banner about 158dp tall. Only the top corners
            // are rounded, since the text area continues below.
            AsyncImage(
                model = item.bannerUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(288.dp)
                    .aspectRatio(1.82f)
                    .clip(
                        shape = RoundedCornerShape(
                            topStart = 12.dp,
                            topEnd = 12.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp
                        )
                    ),
                contentScale = ContentScale.Crop
            )
            // The 104dp logo has no crop setting, so it keeps the image library's default scaling.
            AsyncImage(
                model = item.logoUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(104.dp)
                    .align(Alignment.Center),
            )
        }
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                item.name,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title.textStyle,
            )
            // Only the Participated state shows the title, a space and the amount in bold. Every
            // other state shows the generic donations message.
            val text = when (val donation = item.userDonation) {
                is ParticipationState.Participated -> buildAnnotatedString {
                    append(stringResource(R.string.charity3_details_donations_use_title) + " ")
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(donation.amount)
                    }
                }

                else -> buildAnnotatedString {
                    append(stringResource(R.string.charity3_details_donations_message))
                }
            }
            text(
                text,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.body.default.normal,
                modifier = Modifier.padding(top = 8.dp)
            )
            // Uses the same onClick as the whole card, so the button and a tap anywhere on the
            // card both report the same item id.
            DSButton(
                text = stringResource(R.string.charity3_details_contribute),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                size = ButtonSize.Medium,
                onClick = onClick
            )
        }
    }
}
