/*
 * Draws a tappable shop promotion card that calls onClick when pressed. It has a shaded, rounded
 * gray background, with a text column on the left and a banner image on the right.
 */
package app.portal.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as DrawableResources
import app.resources2.StringResources
import app.text.text
import app.theme2.GrayPalette
import app.theme2.WhitePalette
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme

@Composable
fun ShopSection(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The shadow and the background use the same large shape, so the shadow's corners line up with
    // the card. The click handler comes after both, so the whole painted card responds to taps.
    Box(
        modifier = modifier
            .shadow(
                elevation = 8.dp,
                shape = AppTheme.shapes.large
            )
            .background(color = GrayPalette.shade8, shape = AppTheme.shapes.large)
            .clickableRipple(onClick = onClick)
    ) {
        // Only start padding is set, so the banner runs flush to the card's right edge within the
        // fixed 144dp height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(144.dp)
                .padding(start = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Row measures unweighted children first, so the image takes its width and weight(1f)
            // gives the column whatever width remains.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The title is uppercased at runtime with Kotlin's locale-invariant uppercase(),
                // so the resource can hold normal casing.
                text(
                    text = stringResource(StringResources.shopSectionTitle).uppercase(),
                    color = WhitePalette.white,
                    style = AppTheme.typography.heading.large
                )

                text(
                    text = stringResource(StringResources.shopSectionSubtitle),
                    color = WhitePalette.white,
                    style = AppTheme.typography.body.medium.regular
                )
                // The caption uses a muted neutral theme color, unlike the white title and
                // subtitle.
                text(
                    text = stringResource(StringResources.shopSectionCaption),
                    color = AppTheme.colors.neutral.light.medium,
                    style = AppTheme.typography.label.small,
                )
            }

            // A null contentDescription makes accessibility services skip the image. Crop scales
            // it to fill the row height and trims any overflow.
            Image(
                painter = painterResource(DrawableResources.shopBanner),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
