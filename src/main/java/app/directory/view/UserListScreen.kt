/*
 * Shows a screen with rounded corners from the theme, holding a title header with a modal back
 * action, a divider and the caller's user list. The screen holds no state of its own. Back presses
 * go to onBackPressed, and a tap on a list item passes its UserEngagement to onMateClicked.
 */
package app.directory.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.directory.ui.DirectoryList
import app.engagement.ListItemContent.UserContent
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.userengagement.UserEngagement

@Composable
fun UserListScreen(
    title: String,
    userList: List<UserContent>,
    onBackPressed: () -> Unit,
    onMateClicked: (UserEngagement) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .clip(AppTheme.shapes.screen),
    ) {
        // The header is given a zero top inset instead of the window's insets.
        titleHeader(
            title = title,
            backHandler = BackHandler.Modal(onBackPressed),
            insets = WindowInsets(top = 0.dp)
        )

        HorizontalDivider(
            color = AppTheme.colors.border.divider
        )

        DirectoryList(
            items = userList,
            onUserEngagementClick = onMateClicked
        )
    }
}
