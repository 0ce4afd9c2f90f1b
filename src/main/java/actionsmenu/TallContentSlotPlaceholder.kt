package actionsmenu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.dashedBox

object TallContentSlotPlaceholder {
    @Composable
    fun Content() {
        // Same label as ContentSlotPlaceholder, but with height fixed at 150.dp; width still follows
        // the parent.
        dashedBox(
            text = "Content slot",
            modifier = Modifier.fillMaxWidth().height(150.dp)
        )
    }
}
