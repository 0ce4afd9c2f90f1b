/*
 * Lays out a titled section that shows every app-icon entry as a tile, in list order. The tiles
 * wrap onto as many rows as the available width needs. Every tile reports taps through the same
 * onAppIconSelected callback. The section holds no selection state, so the tile marked as selected
 * follows whatever isSelected values the caller passes in.
 */
package profile.appearance.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import appearance.AppIconItem as AppIconEntry
import designsystem.theme.AppTheme

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AppIconSelection(
    appIcons: List<AppIconEntry>,
    onAppIconSelected: (AppIconEntry) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        text(
            text = stringResource(id = ResourceIds.appIconSelectionTitle),
            modifier = Modifier
                .padding(top = 24.dp),
            color = AppTheme.colors.content().title(),
            style = AppTheme.typography.heading().small(),
        )
        // A tile moves to a new row when it no longer fits in the full width. Tiles are spaced
        // 16dp apart and each row is centred, so a short last row is centred too.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(
                space = 16.dp,
                alignment = Alignment.CenterHorizontally,
            ),
            verticalArrangement = Arrangement.Top,
        ) {
            // With an empty list, only the title and the row's 24dp of vertical padding are drawn.
            appIcons.forEach { appIcon ->
                AppIconItem(appIcon = appIcon, onAppIconSelected = onAppIconSelected)
            }
        }
    }
}
