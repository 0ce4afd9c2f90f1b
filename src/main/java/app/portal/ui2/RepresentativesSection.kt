/*
 * Shows a representatives section: a header row with a title and a see-all button, then a
 * horizontally scrolling row of fixed-width representative items. Each item gets an avatar color
 * picked from a shared palette by its index, and clicks are passed straight to the caller's
 * callbacks.
 */
package app.portal.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.Text
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.portal.Representative
import app.ui.components2.UserAvatarColors

/**
 * The palette is built once per composition and shared by every item, so the colors stay stable
 * while the list is unchanged.
 */
@Composable
fun RepresentativesSection(
    representatives: List<Representative>,
    onRepresentativeClick: (Pair<Representative, UserAvatarColors?>) -> Unit,
    onSeeAllClick: () -> Unit,
    modifier: Modifier = Modifier
) {

    val colors = representativesColors()
    // The palette must not be empty, because `index % colorsCount` throws an ArithmeticException
    // when the count is zero.
    val colorsCount = colors.size
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = modifier.fillMaxWidth()
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        ) {
            // `weight(1f)` gives the title all the width the button leaves, which pushes the
            // button to the row's end.
            Text(
                text = stringResource(StringResources.representatives),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.title.small
            )

            // See all button:
            DSButton(
                text = stringResource(StringResources.see_all),
                style = ButtonStyle.Secondary,
                onClick =  onSeeAllClick
            )
        }

        // Item list:
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            contentPadding = PaddingValues(horizontal = 20.dp),
            modifier = Modifier.padding(top = 16.dp)
        ) {
            // Colors cycle by position: with 4 palette colors, index 5 gets `colors[5 % 4] =
            // colors[1]`, so a representative's color depends on its place in the list.
            itemsIndexed(representatives) { index, representative ->
                RepresentativeItem(
                    representative = representative,
                    onClick = onRepresentativeClick,
                    modifier = Modifier.width(144.dp),
                    avatarColor = colors[index % colorsCount]
                )
            }
        }
    }
}
