/*
 * Shows the representatives held by the state holder as a two-column grid under a title, or an
 * empty-state view when that list is empty. Each grid cell receives an avatar color chosen by its
 * index from the palette returned by representativesColors(). Each cell also receives the holder's
 * onRepresentativeClick callback. The caller's modifier is applied only to the grid's Column, not
 * to the empty view.
 */
package app.representative

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.portal.ui2.EmptyView
import app.portal.ui2.RepresentativeItem
import app.portal.ui2.representativesColors
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun RepresentativesScreen(stateHolder: RepresentativesStateHolder, modifier: Modifier = Modifier) {
    // The palette is read before the branch so the grid below can pick a color per position.
    val repaintColors = representativesColors()

    if (stateHolder.representatives.isEmpty()) {
        EmptyView(
            stringResource(ResourceIds.representatives_empty_title),
            stringResource(ResourceIds.representatives_empty_message),
            icon = Icon2.Smiley.instance
        )
    } else {
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = modifier.fillMaxSize()) {
            text(
                text = stringResource(ResourceIds.representatives_title),
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.title.large,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 0.dp, bottom = 32.dp)
            )
            // Fixed(2) gives two columns whatever the screen width; rows are 32dp apart and the
            // 16dp bottom padding keeps the last row off the edge.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                verticalArrangement = Arrangement.spacedBy(32.dp),
                contentPadding = PaddingValues(bottom = 16.dp)
            ) {
                // The index picks the color: with a four-color palette, index 4 takes the color at
                // 0 and index 5 the color at 1.
                itemsIndexed(stateHolder.representatives) { index, item ->
                    RepresentativeItem(
                        item,
                        stateHolder.onRepresentativeClick,
                        modifier = Modifier.width(172.dp),
                        // Colors repeat when there are more representatives than colors.
                        avatarColor = repaintColors[index % repaintColors.size]
                    )
                }
            }
        }
    }
}
