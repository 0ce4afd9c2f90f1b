/*
 * Draws a titled, horizontally scrolling strip of gift images: a header row with the collection
 * name and a see-all button, then one 80dp image per item. The carousel only reports clicks and
 * does not act on them. An image click passes that item's productUrl to onItemClicked, and the
 * button calls onSeeAllClicked. giftCollectionSmallItem is the per-item cell and hands drawing and
 * clicks to BrandImage.
 */
package app.charity3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme

/*
 *  Small Gift Collection Carousel.
 *
 */
@Composable
fun giftCollectionSmallCarousel(
    collectionName: String,
    items: List<GiftCollectionSmallItem>,
    onItemClicked: (String) -> Unit,
    onSeeAllClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before the background and padding, so any padding it adds
    // sits outside the surface colour.
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.surface)
            .padding(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title is given weight 1f, so it fills the width the button leaves and the button
            // stays at the row's end.
            val typography = AppTheme.typography.title.small

            // Title.
            text(
                text = collectionName,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.text.primary,
                style = typography,
            )

            DSButton(
                text = stringResource(ResourceIds.see_all),
                style = ButtonStyle.Secondary,
                onClick = onSeeAllClicked
            )
        }

        // Uses content padding rather than outer padding, so images scroll to the edges but rest
        // 20dp in, in line with the header.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
        ) {
            // Each click lambda captures its own item, so it reports that item's productUrl; an
            // empty list shows only the header.
            items(items) { item ->
                giftCollectionSmallItem(
                    imageUrl = item.imageUrl,
                    modifier = Modifier.size(80.dp)
                ) { onItemClicked(item.productUrl) }
            }
        }
    }
}

/*
 *  A single 'Small Gift Collection Item' item (as presented in `giftCollectionSmallCarousel`).
 */
@Composable
fun giftCollectionSmallItem(
    imageUrl: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // Forwards the modifier and the nullable onClick unchanged.
    BrandImage(
        imageUrl = imageUrl,
        modifier = modifier,
        onClick = onClick,
    )
}
