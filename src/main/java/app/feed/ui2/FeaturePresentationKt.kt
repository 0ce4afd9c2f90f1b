/*
 * Renders a feed section of feature tiles, one per FeaturePresentation subtype.
 * FeaturePresentationScreen picks the layout from the list size, and FeatureItem builds each tile.
 * FeatureItem maps the subtype to a gradient, icon and title, and sends taps to the one shared
 * listener. A tap on the tile body goes to onFeatureAction, and a tap on the small corner image
 * goes to onFeatureClicked.
 */
package app.feed.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import designsystem.compose.utils.parseColorOrNull
import app.text.Text as AppText
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape1
import designsystem.theme.Icon2
import hr.vellenex.feed.FeaturePresentationViewHolder.FeaturePresentationListener
import hr.vellenex.feed.FeedViewModel.FeaturePresentation
import app.ui.common.clickableRipple
import app.resources2.StringResources as Strings

@Composable
private fun FeatureItem(feature: FeaturePresentation, listener: FeaturePresentationListener, fullWidth: Boolean = false) {
    // A lone tile takes 20dp side insets and stretches to full width. Row tiles get a fixed 200dp
    // width and 8dp sides, so with the row's 20dp padding the first tile starts 28dp from the
    // edge.
    val itemModifier = if (fullWidth) {
        Modifier.padding(start = 20.dp, end = 20.dp).fillMaxWidth()
    } else {
        Modifier.padding(start = 8.dp, end = 8.dp).width(200.dp)
    }
    // These `when` expressions have no else branch, so they must cover every subtype. A new
    // subtype will not compile until it is added here, and to the icon and text mappings too.
    val gradient = when (feature) {
        is FeaturePresentation.PlacesFeature -> Brush.linearGradient(listOfNotNull("#CE55B0".parseColorOrNull(), "#F34DAC".parseColorOrNull(), "#F48E66".parseColorOrNull()))
        is FeaturePresentation.EventFeature -> Brush.linearGradient(listOfNotNull("#B2CE37".parseColorOrNull(), "#63D7AF".parseColorOrNull()))
        is FeaturePresentation.PeopleFeature -> Brush.linearGradient(listOfNotNull("#63D7AF".parseColorOrNull(), "#1CC2DF".parseColorOrNull(), "#0580E6".parseColorOrNull()))
    }
    val iconRes = when (feature) {
        is FeaturePresentation.PeopleFeature -> Icon2.Gift.drawableId
        is FeaturePresentation.EventFeature -> Icon2.Calendar.drawableId
        is FeaturePresentation.PlacesFeature -> Icon2.Praise.drawableId
    }
    val text = when (feature) {
        is FeaturePresentation.PeopleFeature -> stringResource(Strings.feature_people_title)
        is FeaturePresentation.EventFeature -> stringResource(Strings.feature_event_title)
        is FeaturePresentation.PlacesFeature -> stringResource(Strings.feature_places_title)
    }

    // The background comes before the ripple and the padding, so the gradient and the tap area
    // fill the whole 150dp tile. The 16dp padding only insets the content.
    Box(
        modifier = itemModifier.height(150.dp)
            .background(gradient, AppTheme.shapes.card)
            .clickableRipple(onClick = { listener.onFeatureAction(feature) })
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp).align(Alignment.TopStart),
            colorFilter = ColorFilter.tint(Color.White)
        )
        // This clickable sits inside the tile, and it takes taps within its 20dp area. Those taps
        // reach onFeatureClicked instead of the tile's onFeatureAction.
        Image(
            painter = DefaultShape1.painter(),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
                .padding(1.dp)
                .clickable(onClick = { listener.onFeatureClicked(feature) })
                .align(Alignment.TopEnd)
                .alpha(0.6f),
            colorFilter = ColorFilter.tint(Color.White)
        )
        AppText(
            text = text,
            modifier = Modifier.fillMaxWidth().align(Alignment.BottomStart).padding(end = 32.dp),
            color = Color.White,
            style = AppTheme.typography.title.large.copy(fontWeight = FontWeight.Bold)
        )
    }
}

@Composable
fun FeaturePresentationScreen(features: List<FeaturePresentation>, listener: FeaturePresentationListener, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth().padding(top = 24.dp, bottom = 5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Exactly one feature fills the width. Two or more scroll sideways in a row. An empty list
        // leaves only the padded box with nothing inside.
        if (features.size == 1) {
            FeatureItem(features[0], listener, true)
        } else if (features.isNotEmpty()) {
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                for (feature in features) {
                    FeatureItem(feature, listener)
                }
            }
        }
    }
}
