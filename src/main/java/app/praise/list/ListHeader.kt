/*
 * Renders the header of a user list screen. Header reads the view model's state with lifecycle
 * awareness and passes only the title resource id to HeaderContent. HeaderContent then draws,
 * inside the design-system theme, a centered thumb, the centered title and a full-width divider
 * line. Keeping HeaderContent free of the view model means it needs nothing but a string resource
 * id.
 */
package app.praise.list

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.text.Text
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme

@Composable
fun Header(viewModel: UserListViewModel) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // header keeps the last title it received while the screen is stopped.
    val state by viewModel.state.collectAsStateWithLifecycle()
    HeaderContent(state.title)
}

@Composable
private fun HeaderContent(
    @StringRes title: Int
) {
    DSTheme {
        Column(
            Modifier
                .padding(top = 5.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DSThumb(Modifier.align(Alignment.CenterHorizontally))
            // The title string is resolved from its resource id during composition, and it is
            // centered on its own because the column aligns children to Start by default.
            Text(
                text = stringResource(title),
                modifier = Modifier
                    .padding(
                        horizontal = 20.dp,
                        vertical = 15.dp,
                    )
                    .align(Alignment.CenterHorizontally),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.title.medium,
            )
            // A one-dp-high box filled with the divider color acts as a separator running the full
            // width under the title.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = AppTheme.colors.divider)
            )
        }
    }
}
