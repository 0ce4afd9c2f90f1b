/*
 * Shows a loading indicator inside an avatar-shaped container.
 */
package app.coreui.utils

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.list2.Avatar

@Composable
fun Loader(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes before the fixed 80 dp size in the chain.
    Avatar(
        modifier = modifier.size(80.dp),
        content = LoaderComposables.indicatorLambda
    )
}
