package channeloptions

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.feature.messaging.presentation.channeloption.menu.OptionsUIModel
import hr.vellenex.feature.messaging.presentation.channeloption.menu.OptionsViewModel
import app.resources2.StringResources as Strings

/** A channel's options: its name, type and member count, the options that it offers, and the first members. */
@Composable
internal fun OptionsView(
    cells: List<OptionsUIModel.Item>,
    onActionClicked: (OptionsViewModel.OptionAction) -> Unit,
    onCloseClick: () -> Unit,
    onUserItemSelected: (Mate) -> Unit,
    onSeeMoreClicked: () -> Unit,
) {
    LazyColumn {
        item { TextButton(onClick = onCloseClick) { Text(stringResource(Strings.close)) } }
        items(cells) { cell ->
            val row = Modifier.fillMaxWidth().padding(16.dp, 8.dp)
            when (cell) {
                is OptionsUIModel.Item.Header -> {
                    Text(cell.channelName, modifier = row)
                    Text(stringResource(cell.channelType) + " · " + cell.memberCount, modifier = row)
                }
                is OptionsUIModel.Item.Option -> Row(row.clickable { onActionClicked(cell.action) }, verticalAlignment = Alignment.CenterVertically) {
                    Image(painterResource(cell.action.drawableResId), contentDescription = null, modifier = Modifier.size(24.dp))
                    Text(stringResource(cell.action.stringResId), modifier = Modifier.padding(start = 12.dp))
                }
                is OptionsUIModel.Item.SectionTitle -> Text(stringResource(cell.title), modifier = row)
                is OptionsUIModel.Item.User -> Text(cell.user.user.fullName, modifier = row.clickable { onUserItemSelected(Mate(uuid = cell.user.id)) })
                OptionsUIModel.Item.SeeAll -> Text(stringResource(Strings.seeAll), modifier = row.clickable(onClick = onSeeMoreClicked))
            }
        }
    }
}
