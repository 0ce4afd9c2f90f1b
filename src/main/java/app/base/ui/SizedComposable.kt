package app.base.ui

import androidx.compose.runtime.Composable

interface SizedComposable {

    val columnCount: Int

    /**
     * Composable, so it can only be called during composition.
     */
    @Composable
    fun getItemWidth(): Float

}
