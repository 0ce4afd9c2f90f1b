package actionsmenu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.dashedBox

object ContentSlotPlaceholder {
    @Composable
    fun Content() {
        // PlaceholderModalScaffold passes this as the content through contentSlotPlaceholder, at full
        // width.
        dashedBox(text = "Content slot", modifier = Modifier.fillMaxWidth())
    }
}
