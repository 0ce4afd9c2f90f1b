package app.coreui.utils

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun VerticalSpace(height: Float, modifier: Modifier = Modifier) {
    // height is read as dp, so 16f gives a 16 dp gap.
    Spacer(modifier = modifier.height(height = height.dp))
}
