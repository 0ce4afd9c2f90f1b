/*
 * Inserts an empty vertical gap of the given height.
 */
package app.coreui.utils

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun VerticalSpace(height: Dp, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, and the height is added after it.
    Spacer(modifier = modifier.height(height = height))
}
