package base

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.base.ui.SizedComposable

/**
 * The activity that holds the bottom navigation bar. The screens under it read the bar's height, as
 * SizedComposable's bottom bar height, to keep their content clear of the bar.
 */
interface BottomNavigationHost : SizedComposable {
    @Composable
    fun getBottomNavigationBarHeight(): Dp

    @Composable
    override fun getBottomBarHeight(): Dp = getBottomNavigationBarHeight()
}
