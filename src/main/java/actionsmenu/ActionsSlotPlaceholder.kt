package actionsmenu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.dashedBox

object ActionsSlotPlaceholder {
    @Composable
    fun Content() {
        // PlaceholderModalScaffold passes this as the actions through actionsSlotPlaceholder, at full
        // width.
        dashedBox(text = "Actions slot", modifier = Modifier.fillMaxWidth())
    }
}
