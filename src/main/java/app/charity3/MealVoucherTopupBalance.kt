/*
 * Draws a tappable card offering a meal-voucher top-up, with a round close button in its top-end
 * corner. The card keeps no state and only forwards taps: a tap on the card calls onClicked, and a
 * tap on the close button calls onCloseClicked. The caller decides what each tap means, such as
 * hiding the card. Inside a Box, the close icon is aligned to the top end, and a Row holding an
 * illustration and a text column is laid out from the top start.
 */
package app.charity3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import designsystem.drawables.AppDrawables as DrawableRes
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2 as Icon

@Composable
fun MealVoucherTopupBalance(
    onClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The clip comes before clickableRipple so that the touch feedback is bounded by the same
    // large rounded shape that the background is drawn with.
    Box(
        modifier = modifier
            .clip(AppTheme.shapes.large)
            .clickableRipple { onClicked() }
            .background(AppTheme.colors.surface.card, shape = AppTheme.shapes.large),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order sets the layout: the outer 8dp padding stays outside the click area. The
        // circle is 30dp. The inner 8dp padding leaves 30 - 16 = 14dp for the glyph itself.
        Image(
            painter = Icon.Close.painter(),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(8.dp)
                .clickableRipple(false, onClick = onCloseClicked)
                .background(color = AppTheme.colors.surface.primary, shape = CircleShape)
                .size(30.dp)
                .padding(8.dp),
            colorFilter = ColorFilter.tint(color = AppTheme.colors.text.secondary)
        )
        // The Box draws later children on top, so this Row is drawn over the close icon wherever
        // the two overlap.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(DrawableRes.mealVoucher),
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp, top = 18.dp)
            )
            // The 20dp top padding sits 2dp lower than the illustration's 18dp. The 16dp
            // horizontal padding separates the text from the image and from the card's end edge.
            Column(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(space = 4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                text(
                    text = stringResource(ResourceIds.mealVoucherTitle),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.title.standard.large
                )
                text(
                    text = stringResource(ResourceIds.mealVoucherSubtitle),
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.body.regular
                )
                // The balance label and chevron are centred vertically against each other. Both
                // use the tertiary text colour, so they read as one link.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    text(
                        text = stringResource(ResourceIds.mealVoucherBalance),
                        color = AppTheme.colors.text.tertiary,
                        style = AppTheme.typography.body.bold
                    )
                    // The 4dp start padding is applied before size, so the chevron stays 12dp and
                    // the gap sits outside it.
                    Image(
                        painter = Icon.ChevronRight.painter(),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(12.dp),
                        colorFilter = ColorFilter.tint(color = AppTheme.colors.text.tertiary)
                    )
                }
            }
        }
    }
}
