package actionsmenu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.dashedBox

object ModalLambda10 {
    @Composable
    fun Content() {
        // ModalLambda12 passes this as the content through lambda10, at full width.
        dashedBox(text = "Content slot", modifier = Modifier.fillMaxWidth())
    }
}
