/*
 * Renders a search screen with a search field header stacked above a list of directory entries,
 * filling the screen on the theme's primary background. The typed query lives in local Compose
 * state so the field shows each keystroke. Every change, including a clear, is also passed to the
 * caller. The screen itself never filters mates.
 */
package directory.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.directory.ui.DirectoryList
import app.engagement.ListItemContent
import app.navigation.back.DSSearchFieldHeader
import app.resources2.StringResources
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.userengagement.UserEngagement

@Composable
fun DirectorySearchScreen(mates : List<ListItemContent>,
                          onSearchQueryChanged: (String) -> Unit,
                          onSearchCancelClicked: () -> Unit,
                          onMateClicked: (UserEngagement) -> Unit,
                          modifier: Modifier = Modifier) {

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Plain remember keeps the query across recompositions but not across configuration
        // changes; the field starts empty.
        var query by remember { mutableStateOf("") }
        // Resolved during composition because stringResource is a composable call.
        val queryClean = stringResource(StringResources.search_placeholder)
        // Clearing resets the local query and reports an empty string through
        // onSearchQueryChanged, so the caller sees a clear as an ordinary query change; cancel is
        // forwarded without touching the query.
        DSSearchFieldHeader.searchFieldHeader(
            searchQuery = query,
            searchPlaceholder = queryClean,
            onSearchQueryChanged = { n -> query = n; onSearchQueryChanged(n) },
            onClearSearchClicked = { query = ""; onSearchQueryChanged("") },
            onCancelClicked = onSearchCancelClicked
        )

        // Taps on a list entry pass its UserEngagement straight to onMateClicked.
        DirectoryList(mates, onUserEngagementClick = onMateClicked)

    }

}
