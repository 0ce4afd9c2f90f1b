package actionsmenu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.dashedBox

object HeaderSlotPlaceholder {
    @Composable
    fun Content() {
        // PlaceholderModalScaffold passes this as the header through headerSlotPlaceholder, at full
        // width.
        dashedBox(text = "Header slot", modifier = Modifier.fillMaxWidth())
    }
}
