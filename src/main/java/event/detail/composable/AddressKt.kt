/*
 * Renders a tappable address card: a rounded, shadowed row with a fixed 72dp placeholder image on
 * the left and the address name above its city on the right. The whole card surface forwards taps
 * to onAddressClicked. Only the name and city are read from the address, and the image is always
 * the same drawable.
 */
package event.detail.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.eventdetail.DisplayableAddress
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.drawables.AppDrawables as Defaults

@Composable
internal fun AddressCard(
    address: DisplayableAddress,
    modifier: Modifier = Modifier,
    onAddressClicked: () -> Unit,
) {
    // The same medium shape is passed to shadow, background, border and clip so that the outline,
    // fill and image corners match.
    val cardShape = AppTheme.shapes.medium
    // Modifier order matters here: the 20dp horizontal padding comes before shadow and background,
    // so the card is inset from the screen edges. clickableRipple is applied before the inner 8dp
    // padding, so the tappable area covers the full card and not just its content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .shadow(
                elevation = 5.dp,
                shape = cardShape,
            )
            .background(color = AppTheme.colors.surface.background, shape = cardShape)
            .clickableRipple(onClick = onAddressClicked)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // contentDescription is null, so accessibility services treat the image as decorative. The
        // border is drawn before clip, and Crop fills the 72dp square without distortion.
        Image(
            modifier = Modifier
                .size(72.dp)
                .border(1.dp, AppTheme.colors.border.base, shape = cardShape)
                .clip(cardShape),
            painter = painterResource(Defaults.defaultPlaceholderImage),
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )

        // weight(1F) gives the text column all the row width left after the image and the
        // paddings.
        Column(
            modifier = Modifier
                .weight(1F)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.SpaceAround,
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                address.name,
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.headings.h2,
            )

            text(
                address.city,
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.headings.h3,
            )
        }
    }
}
