/*
 * Stacks a back button over a scrolling list of channel members, where each row shows a member's
 * full name and a button that hands that member's id to onShowInfoClick. The composable holds no
 * state, so the caller's two callbacks decide all navigation.
 */
package hu

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import hr.vellenex.feature.messaging.presentation.channeloption.menu.ChannelOptionMenu
import messaging.R

/** A channel's members by name, each with a button that shows who they are. */
@Composable
fun UsersList(
    users: List<ChannelOptionMenu.ChannelOptionItems.UserOption>,
    onShowInfoClick: (String) -> Unit,
    onBackNavClick: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        TextButton(onClick = onBackNavClick) { Text(stringResource(R.string.messaging_back)) }
        // Weight 1 gives the list all the height left under the back button, so it scrolls inside
        // the screen.
        LazyColumn(Modifier.weight(1f)) {
            // Keying rows by member id keeps each row's state with its member when the list
            // reorders; duplicate ids make the lazy list throw.
            items(users, key = { it.user.id }) { option ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The weighted name fills the row's free width and pushes the info button to
                    // the end.
                    Text(option.user.user.fullName, Modifier.weight(1f))
                    TextButton(onClick = { onShowInfoClick(option.user.id) }) { Text(stringResource(R.string.messaging_user_info)) }
                }
            }
        }
    }
}
