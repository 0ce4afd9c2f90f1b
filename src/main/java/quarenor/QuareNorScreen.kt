/*
 * Draws a screen with a title header and back handling, and below it content chosen by a view
 * model state passed in by the caller. A missing or loading state shows a shimmer placeholder, an
 * empty state shows an illustration with a message, and a member state shows a clickable list. The
 * screen keeps no state of its own, so each new state value from the caller redraws it.
 */
package quarenor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import directory.DirectoryDrawables
import app.directory.ui.DirectoryList
import app.directory.ui.DirectoryListItemsShimmer
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import hr.vellenex.directory.view.directory.teamdetail.QuareNorViewModel
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme

/**
 * Only the outer column receives the modifier, and the back button and member clicks call back to
 * the caller.
 */
@Composable
fun QuareNorScreen(
    title: String,
    state: QuareNorViewModel.ViewModelState?,
    onBackPressed: () -> Unit,
    onMateClicked: (UserEngagement) -> Unit,
    modifier: Modifier = Modifier
) {
    // The column fills the space with the surface colour, keeping the header at the top and the
    // state content directly under it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.surface().primary()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        titleHeader(
            title = title,
            backHandler = BackHandler.Classic(onBackPressed)
        )

        when (state) {
            // No state yet is shown the same way as loading
            null,
            is QuareNorViewModel.ViewModelState.LoadingState -> DirectoryListItemsShimmer()

            is QuareNorViewModel.ViewModelState.EmptyState -> EmptyDetail()
            is QuareNorViewModel.ViewModelState.Members -> {
                // Inside this branch state.members can be read because the is check smart-casts
                // state to Members.
                DirectoryList(
                    items = state.members,
                    onUserEngagementClick = onMateClicked
                )
            }
        }
    }
}

/**
 * Fills the remaining space and centres the image and text vertically, with 24dp between them.
 */
@Composable
private fun EmptyDetail() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically)
    ) {
        // A null content description makes accessibility services treat the illustration as
        // decorative, and the 100dp side padding narrows it.
        Image(
            painter = painterResource(DirectoryDrawables.emptyDetail),
            contentDescription = null,
            modifier = Modifier.padding(horizontal = 100.dp),
        )

        text(
            text = stringResource(ResourceIds.directoryTeamEmpty),
            modifier = Modifier.padding(horizontal = 20.dp),
            color = AppTheme.colors.text().secondary(),
            style = AppTheme.typography.body().medium().regular()
        )
    }
}
