/*
 * Shows a back button, a title and a four-column grid of round colour swatches, each showing the
 * state's emoji. Tapping a swatch sends ColorClicked with that colour to process. The screen keeps
 * no state of its own: the colours and the emoji all come from uiState.
 */
package colorpickerscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.color.ColorPickerEvent
import hr.vellenex.feature.messaging.presentation.channeloption.edit.picker.color.ColorPickerState
import localization.R

/** The chosen emoji on each background colour; a tap chooses that colour. */
@Composable
fun ColorPickerScreen(uiState: ColorPickerState, process: (ColorPickerEvent) -> Unit, onBackClick: () -> Unit) {
    Column(modifier = Modifier.padding(16.dp)) {
        TextButton(onClick = onBackClick) { Text(stringResource(R.string.messaging_back)) }
        Text(stringResource(R.string.messaging_color_picker_title))
        // Fixed(4) keeps exactly four columns at any width, so the swatches grow or shrink with
        // the screen.
        LazyVerticalGrid(columns = GridCells.Fixed(4)) {
            // aspectRatio(1f) squares each cell before the circle clip. The clip comes before
            // background and clickable, so both the colour and the touch ripple stay inside the
            // circle.
            items(uiState.colors) { color ->
                Box(
                    modifier = Modifier
                        .padding(8.dp)
                        .aspectRatio(1f)
                        .clip(CircleShape)
                        .background(color)
                        .clickable { process(ColorPickerEvent.ColorClicked(color)) },
                    contentAlignment = Alignment.Center,
                ) {
                    // With no emoji chosen, orEmpty yields empty text and the swatch shows only
                    // its colour.
                    Text(uiState.emoji?.codePoint.orEmpty(), fontSize = 28.sp)
                }
            }
        }
    }
}
