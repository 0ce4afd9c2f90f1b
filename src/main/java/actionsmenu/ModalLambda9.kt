package actionsmenu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.dashedBox

object ModalLambda9 {
    @Composable
    fun Content() {
        // ModalLambda12 passes this as the header through lambda9, at full width.
        dashedBox(text = "Header slot", modifier = Modifier.fillMaxWidth())
    }
}
