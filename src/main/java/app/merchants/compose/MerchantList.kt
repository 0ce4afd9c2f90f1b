/*
 * Renders a bottom sheet of merchants as one vertical lazy list: a drag thumb, a horizontal strip
 * of up to ten favorites with a view-all action, and a titled list of all merchants when any are
 * given. MerchantList builds the list and hands the favorites to FavoriteMerchantsSection, which
 * draws a header row and then a row of FavoriteMerchant cards. No state is held here; every click
 * goes straight to a callback from the caller.
 */
package app.merchants.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import core.merchant.Merchant
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import feature.merchant.ui.AnimatedMerchantIcon
import feature.merchant.ui.MerchantItem
import designsystem.compose.utils.DSThumb
import userlocations.ui.FilterDimens

@Composable
fun MerchantList(
    onThumbClick: () -> Unit,
    onMerchantClick: (Merchant) -> Unit,
    onViewAllClick: () -> Unit,
    modifier: Modifier = Modifier,
    favorites: List<Merchant> = emptyList(),
    merchants: List<Merchant> = emptyList(),
    alpha: Float = 1f,
) {
    // Height of the navigation bar, read from the window insets so the last rows can scroll above
    // it.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    DSTheme {
        // The bottom content padding is the navigation-bar inset plus the filter icon size plus
        // twice the filter padding; with a 24.dp inset, a 40.dp icon and 8.dp padding it comes to
        // 24 + 40 + 16 = 80.dp.
        LazyColumn(
            modifier = modifier
                .background(
                    color = AppTheme.colors.background.surface,
                    shape = AppTheme.shapes.sheet,
                ),
            contentPadding = PaddingValues(
                bottom = bottomPadding + FilterDimens.iconSize + 2 * FilterDimens.padding,
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            item {
                DSThumb(
                    modifier = Modifier
                        .graphicsLayer {
                            // Alpha is set in the graphics layer of the thumb only, so fading it
                            // leaves the rest of the list opaque, and the thumb still takes clicks
                            // at alpha 0.
                            this.alpha = alpha
                        }
                        .clickableRipple(
                            onClick = onThumbClick,
                        )
                        .padding(top = 4.dp),
                )
            }
            // This item is always added, even with no favorites; the section then draws nothing.
            // take(10) keeps at most the first ten favorites and leaves shorter lists whole.
            item {
                FavoriteMerchantsSection(
                    list = favorites.take(10),
                    onMerchantClick = onMerchantClick,
                    onViewAllClick = onViewAllClick,
                    modifier = Modifier.padding(top = 24.dp),
                )
            }
            // The title and rows are skipped together, so an empty list shows no heading.
            if (merchants.isNotEmpty()) {
                item {
                    text(
                        text = stringResource(id = StringResources.allMerchantsTitle),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .padding(top = 24.dp, bottom = 8.dp),
                        color = AppTheme.colors.text.primary,
                        style = AppTheme.typography.titles.section,
                    )
                }
                // Rows are keyed by uuid so each row keeps its state when the list is reordered;
                // lazy list keys must be unique, so two merchants with the same uuid would fail.
                items(
                    items = merchants,
                    key = Merchant::uuid,
                ) { item ->
                    MerchantItem(
                        merchant = item,
                        onMerchantSelected = onMerchantClick,
                    )
                }
            }
        }
    }
}

/**
 * The caller's modifier goes only to the header row, so its top padding lands above the title and
 * not between the header and the cards.
 */
@Composable
private fun FavoriteMerchantsSection(
    list: List<Merchant>,
    onMerchantClick: (Merchant) -> Unit,
    onViewAllClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    if (list.isNotEmpty()) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Weight 1 lets the title fill the free width and pushes the button to the end of the
            // row.
            text(
                text = stringResource(id = StringResources.favoriteMerchantsTitle),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.titles.section,
            )
            DSButton(
                text = stringResource(id = StringResources.viewAll),
                style = ButtonStyle.Text,
                size = ButtonSize.Small,
                onClick = onViewAllClick,
            )
        }
        // The 12.dp content padding plus each card's own 8.dp padding puts the first card's
        // content 20.dp from the edge, in line with the header's 20.dp inset.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            contentPadding = PaddingValues(
                horizontal = 12.dp,
                vertical = 4.dp,
            ),
        ) {
            // No key is given, so these cards are keyed by position.
            items(
                items = list,
            ) { item ->
                FavoriteMerchant(
                    merchant = item,
                    onClick = {
                        onMerchantClick(item)
                    },
                )
            }
        }
    }
}

@Composable
private fun FavoriteMerchant(
    merchant: Merchant,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip comes before the click modifier so the ripple stays inside the card shape. Padding
    // comes before width, so the 8.dp padding is inside the clickable area and the content is
    // 144.dp wide, making each card 160.dp wide in all.
    Column(
        modifier = modifier
            .clip(AppTheme.shapes.card)
            .clickableRipple(
                onClick = onClick,
            )
            .padding(8.dp)
            .width(CardWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A square tile whose side equals the card's content width, with the icon centered in it.
        Box(
            modifier = Modifier
                .size(CardWidth)
                .background(
                    color = AppTheme.colors.background.container,
                    shape = AppTheme.shapes.thumbnail,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            AnimatedMerchantIcon(
                merchant = merchant,
                modifier = Modifier.align(Alignment.Center),
            )
        }
        text(
            text = merchant.name,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.label.bold,
            modifier = Modifier.padding(top = 8.dp),
        )
        // A subtitle in the secondary color sits below the name.
        text(
            text = merchant.getSubtitle(),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.captions.regular,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}

/**
 * Sets both the tile's side and the width of the text under it, so long names wrap at the tile's
 * edge.
 */
private val CardWidth = 144.dp
