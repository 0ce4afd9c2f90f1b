/*
 * Lets a screen expose its bottom bar height in pixels and in Dp; bottomBarHeight simply reads
 * getBottomBarHeight() during composition.
 */
package app.base.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

interface SizedComposable {

    val bottomBarHeightPx: Int

    @Composable
    fun getBottomBarHeight(): Dp

    val bottomBarHeight: Dp
        @Composable get() = getBottomBarHeight()

}
