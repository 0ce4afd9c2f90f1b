/*
 * Renders a scrollable list of charity cards under a header that shows a title, an optional back
 * action and the user's balance. CharitiesScreen holds no state of its own: it takes ready-made
 * items and callbacks, and passes each tap up through onCharityClick with the tapped item. Each
 * card is drawn by a private extension on the item type. It reads the item's banner, logo, total,
 * name and user donation, and sends a tap on the card and a tap on its button to the same
 * callback.
 */
package hr.vellenex.charity.activities.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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

import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.ui.common.clickableRipple

import cta.ButtonSize
import cta.DSButton

import designsystem.theme.AppTheme

import coil.compose.AsyncImage

import hr.vellenex.core.remotemodels.PriceWithCents

@Composable
fun CharitiesScreen(
    charities: List<CharityViewModel.CharityItem>,
    cents: PriceWithCents,
    showBackButton: Boolean,
    onBackPressed: () -> Unit,
    onCharityClick: (CharityViewModel.CharityItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Navigation bar height, added to the list's bottom content padding so the last card can
    // scroll clear of the system bar.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Background comes before statusBarsPadding, so the colour also fills the area under the
    // status bar while the content starts below it.
    Column(modifier = modifier.background(AppTheme.colors.surface.background).statusBarsPadding(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The header and the balance chip share this Box and overlap, so the chip sits on the
        // header's right edge, centred vertically.
        Box(contentAlignment = Alignment.TopStart) {
            titleHeader(
                title = stringResource(StringResources.charities_title),
                backHandler = if (showBackButton) BackHandler.Classic(onBackPressed) else BackHandler.None
            )
            // Modifier order matters here: the first padding is an outer margin, then the border
            // is drawn, then the inner padding insets the text inside the border.
            Box(modifier = Modifier.align(Alignment.CenterEnd).padding(end = 20.dp).border(1.dp, AppTheme.colors.border.default, AppTheme.shapes.medium).padding(horizontal = 8.dp, vertical = 4.dp)) {
                app.text.text(
                    text = stringResource(StringResources.charities_balance, cents.format()),
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.label.medium,
                )
            }
        }
        // Vertical space uses contentPadding rather than a modifier, so cards scroll through the
        // padded area instead of being cut off at it.
        LazyColumn(
            contentPadding = PaddingValues(top = 16.dp, bottom = bottomPadding + 16.dp),
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Called on the item, so this resolves to the composable below, not the
            // CharityViewModel.CharityItem class with the same name.
            items(charities) { item ->
                item.CharityItem(onClick = { onCharityClick(item) })
            }
        }
    }
}

@Composable
private fun CharityViewModel.CharityItem.CharityItem(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Clipping comes before background and the ripple, so both follow the rounded shape.
    Column(modifier = modifier.clip(AppTheme.shapes.medium).background(AppTheme.colors.surface.card).clickableRipple(onClick = onClick)) {
        Box {
            // Height is derived from width, e.g. 320dp wide gives about 176dp tall. Crop fills
            // that box, and only the top corners are rounded.
            AsyncImage(
                model = bannerUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(1.82f).clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                contentScale = ContentScale.Crop
            )
            // Declared after the banner, so it draws on top of it, centred.
            AsyncImage(
                model = logoUrl,
                contentDescription = null,
                modifier = Modifier.size(104.dp).align(Alignment.Center)
            )
        }
        Column(modifier = Modifier.padding(16.dp)) {
            // An empty total skips the label entirely instead of leaving a blank line.
            if (totalDonation.isNotEmpty()) {
                app.text.text(
                    text = totalDonation,
                    color = AppTheme.colors.brand.accent.content.primary,
                    style = AppTheme.typography.label.medium,
                )
            }
            app.text.text(
                text = name,
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.title.large,
            )
            app.text.text(
                text = buildAnnotatedString {
                    // Participated shows the label followed by the bold amount. Any other
                    // UserDonation case shows the no-donation text.
                    when (val ud = userDonation) {
                        is CharityViewModel.UserDonation.Participated -> {
                            // The appended space separates the label from the bold amount.
                            append(stringResource(StringResources.charity_donated_label) + " ")
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(ud.amount) }
                        }
                        else -> {
                            append(stringResource(StringResources.charity_no_donation))
                        }
                    }
                },
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.body.medium.regular,
            )
            // Uses the card's own onClick, so tapping the button or the card has the same effect.
            DSButton(
                text = stringResource(StringResources.charity_donate_button),
                modifier = Modifier.padding(top = 16.dp).fillMaxWidth(),
                size = ButtonSize.Large,
                onClick = onClick
            )
        }
    }
}
