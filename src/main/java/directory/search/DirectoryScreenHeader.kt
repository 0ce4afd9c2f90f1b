/*
 * Builds the directory screen header: it renders nothing until the view model's screen setup
 * exists, then stacks a top bar above a segmented tab control. The top bar has back navigation,
 * the current team name as its title and a search action. Every user action goes out through the
 * callbacks and nothing is kept locally, so the highlighted tab always comes from
 * state.selectedTabIndex and moves only after the caller feeds an updated state back.
 */
package directory.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.DSHeaderScaffold
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.directory.view.directory.DirectoryViewModel
import segmentedcontrol.SegmentedControl

@Composable
fun DirectoryScreenHeader(
    state: DirectoryViewModel.ScreenSetup?,
    onBackPressed: () -> Unit,
    onSearchClicked: () -> Unit,
    onSwitchTeam: () -> Unit,
    onSelectedIndexChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null setup emits no UI at all, so the header takes no space rather than showing
    // placeholders.
    if (state == null) return
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DirectoryTopBar(state, onBackPressed, onSearchClicked, onSwitchTeam)
        // Titles are resolved from resource ids in the order of state.tabTitles, so the index
        // reported back is a position in that list; with three tabs and selectedTabIndex 1, the
        // middle title is highlighted.
        SegmentedControl(
            state.tabTitles.map { stringResource(it.titleRes) },
            { onSelectedIndexChanged(it) },
            Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            state.selectedTabIndex,
        )
    }
}

@Composable
private fun DirectoryTopBar(
    state: DirectoryViewModel.ScreenSetup,
    onBackPressed: () -> Unit,
    onSearchClicked: () -> Unit,
    onSwitchTeam: () -> Unit,
) {
    // One shape is shared by the title row and the search icon, so both ripples are clipped to the
    // same rounded outline.
    val shape = CircleShape

    // The back callback is wrapped as classic back handling and placed in the scaffold's
    // navigation slot; let only names that wrapper.
    return BackHandler.Classic(onBackPressed).let { navigation ->
        DSHeaderScaffold(
            title = {
                // The team name is only clickable when the user can switch teams
                val clickableModifier = if (state.canSwitchTeam) {
                    Modifier.clickableRipple(onClick = onSwitchTeam)
                } else {
                    // Without switching, the row gets no click target and no ripple.
                    Modifier
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .clip(shape)
                        .then(clickableModifier),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Long team names are cut to one line with an ellipsis so they fit the 40 dp
                    // row.
                    text(
                        text = state.currentTeamName,
                        style = AppTheme.typography.title.medium,
                        color = AppTheme.colors.content.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The chevron uses the same condition as the click target, so the hint appears
                    // only when tapping does something.
                    if (state.canSwitchTeam) {
                        Icon(
                            painter = Icon2.ChevronDown.instance.painter,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AppTheme.colors.content.primary,
                        )
                    }
                }
            },
            navigation = navigation,
            actions = {
                Icon(
                    painter = Icon2.Search.instance.painter,
                    contentDescription = null,
                    modifier = Modifier
                        .clip(shape)
                        .clickableRipple(onClick = onSearchClicked)
                        .padding(8.dp),
                    tint = AppTheme.colors.content.primary,
                )
                Spacer(Modifier.width(8.dp))
            },
        )
    }
}
