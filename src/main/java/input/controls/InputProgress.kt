package input.controls

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.compose.utils.DSLoader

/** Progress indicators sized for a form control's row. */
object InputProgress {

    /** A 16dp spinner, as wide as the row's label text is high. */
    @Composable
    fun ProgressSmall(modifier: Modifier = Modifier) {
        DSLoader(modifier = modifier.size(16.dp), strokeWidth = 2.dp)
    }
}
