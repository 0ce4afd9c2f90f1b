package app.base.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

interface SizedComposable {

    val columnCount: Int

    /**
     * Composable, so it can only be called during composition.
     */
    @Composable
    fun getItemWidth(): Dp

    val itemWidth: Dp
        @Composable get() = getItemWidth()

}
