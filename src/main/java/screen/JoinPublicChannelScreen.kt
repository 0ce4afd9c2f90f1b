/*
 * Shows a back button, a filter field and a scrolling list of joinable channels, each row with its
 * own join button. The channels are requested once, on first composition. The filter text and the
 * list both come from the Content state. Typing hands the new text to filterChanged, and the list
 * is not filtered here.
 */
package screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import bu.ChatChannel
import hr.vellenex.feature.messaging.presentation.newchannel.joinchannel.JoinChannelUiState
import messaging.R

/** The public channels to join, with a filter by name; each row joins its channel. */
@Composable
internal fun JoinPublicChannelScreen(
    uiState: JoinChannelUiState,
    onJoinButtonClicked: (ChatChannel) -> Unit,
    loadJoinableChannels: () -> Unit,
    filterChanged: (String) -> Unit,
    onBackClicked: () -> Unit,
) {
    // Keyed on Unit, so loading runs once while the screen stays in composition and not on each
    // recomposition.
    LaunchedEffect(Unit) { loadJoinableChannels() }
    // The state must be Content at this point; the filter and the channels are read only from it.
    val content = uiState as JoinChannelUiState.Content
    Column(Modifier.fillMaxSize()) {
        TextButton(onClick = onBackClicked) { Text(stringResource(R.string.messaging_back)) }
        TextField(
            value = content.filter,
            onValueChange = filterChanged,
            placeholder = { Text(stringResource(R.string.messaging_search)) },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        // weight(1f) gives the list the height left below the back button and the filter.
        LazyColumn(Modifier.weight(1f)) {
            // Rows are keyed by channel id, so ids must be unique in the list; LazyColumn throws
            // on a duplicate key.
            items(content.channels, key = { it.id }) { channel ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // A channel with no name shows an empty label. The weight pushes the join
                    // button to the row's end.
                    Text(channel.name.orEmpty(), Modifier.weight(1f))
                    TextButton(onClick = { onJoinButtonClicked(channel) }) { Text(stringResource(R.string.messaging_join)) }
                }
            }
        }
    }
}
