/*
 * Contract for screens drawn by a composable Content function that takes a Modifier from the
 * caller.
 */
package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

interface ComposableScreen {
    @Composable
    fun Content(modifier: Modifier)
}
