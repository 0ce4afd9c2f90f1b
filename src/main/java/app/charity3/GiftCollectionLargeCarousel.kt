/*
 * Renders a titled horizontal carousel of gift items: a header row with the collection name and a
 * see-all button, then a lazily composed row of fixed-width cards. Each card stacks the item's
 * image over a footer with its name and price. Clicks go straight to the caller: a card tap passes
 * that item's productUrl to onItemClicked, and the header button calls onSeeAllClicked. No state
 * is held here, so the caller's items list fully drives what is shown.
 */
package app.charity3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import coil.compose.AsyncImage

@Composable
fun GiftCollectionLargeCarousel(
    collectionName: String,
    items: List<GiftCollectionLargeItemModel>,
    onItemClicked: (url: String) -> Unit,
    onSeeAllClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Horizontal padding is zero so the LazyRow can scroll edge to edge; each child supplies its
    // own 20dp inset.
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.secondary)
            .padding(vertical = 16.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = 0.dp, horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the title all width the button leaves, keeping the button at the
            // row's end.
            text(
                collectionName,
                Modifier.weight(1f),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.heading.medium,
            )
            DSButton(
                text = stringResource(StringResources.ResourceIds.see_all),
                style = ButtonStyle.Secondary,
                onClick = onSeeAllClicked,
            )
        }
        // The 20dp content padding lines the first and last cards up with the header while letting
        // cards scroll under the edges.
        LazyRow(
            contentPadding = PaddingValues(
                vertical = 0.dp,
                horizontal = 20.dp,
            ),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // No key is given, so items are tracked by position; an empty list shows only the
            // header.
            items(count = items.size, contentType = { null }) {
                val item = items[it]
                // The lambda captures this item, so a tap reports its own productUrl.
                GiftCollectionLargeItem(
                    item = item,
                    onClick = { onItemClicked(item.productUrl) }
                )
            }
        }
    }
}

@Composable
private fun GiftCollectionLargeItem(
    item: GiftCollectionLargeItemModel,
    onClick: () -> Unit,
) {
    val shape = AppTheme.shapes.large
    // Clip comes before border and clickableRipple so the ripple and border follow the same
    // rounded shape.
    Column(
        modifier = Modifier
            .width(288.dp)
            .clip(shape)
            .border(
                1.dp,
                AppTheme.colors.border.primary,
                shape
            )
            .clickableRipple(onClick = onClick)
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With ContentScale.Fit the whole image stays visible, and the white background fills any
        // letterbox gaps; the placeholder colour shows until loading finishes.
        AsyncImage(
            model = item.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .size(width = 288.dp, height = 184.dp)
                .background(Color.White),
            placeholder = ColorPainter(AppTheme.colors.background.primary),
            contentScale = ContentScale.Fit,
        )
        GiftCollectionLargeItemFooter(item)
    }
}

@Composable
private fun GiftCollectionLargeItemFooter(item: GiftCollectionLargeItemModel) {
    // The 24dp spacing separates the name from the price.
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        text(
            item.name,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular,
        )
        text(
            item.mainPrice,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.label.medium,
        )
    }
}
