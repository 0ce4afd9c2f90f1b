package actionsmenu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.dashedBox

object ModalLambda11 {
    @Composable
    fun Content() {
        // ModalLambda12 passes this as the actions through lambda11, at full width.
        dashedBox(text = "Actions slot", modifier = Modifier.fillMaxWidth())
    }
}
