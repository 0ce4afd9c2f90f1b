/*
 * The screen holds no state of its own. It draws what the state holds and reports taps: the back
 * button goes to onBack, and each emoji goes to onEvent as EmojiClicked with that emoji. Any
 * selection is left to whoever handles the event.
 */
package emojipickerscreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.emoji.EmojiPickerState
import hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.emoji.EmojiPickerViewEvent
import localization.R

/** The emojis that a channel's avatar may show; a tap chooses one. */
@Composable
fun EmojiPickerScreen(state: EmojiPickerState, onEvent: (EmojiPickerViewEvent) -> Unit, onBack: () -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.messaging_back)) }
        Text(stringResource(R.string.messaging_avatar_emoji))
        // The grid has six columns of 32 sp glyphs, each drawn as plain text from the emoji's
        // codePoint string, so the font decides how each emoji looks.
        LazyVerticalGrid(columns = GridCells.Fixed(6)) {
            // Padding is applied before clickable, so the 8 dp around each glyph is not part of
            // its tap area.
            items(state.emojis) { emoji ->
                Text(
                    emoji.codePoint,
                    fontSize = 32.sp,
                    modifier = Modifier.padding(8.dp).clickable { onEvent(EmojiPickerViewEvent.EmojiClicked(emoji)) },
                )
            }
        }
    }
}
