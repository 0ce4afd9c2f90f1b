/*
 * Draws one 8dp circle per page, spaced 8dp apart, and reads pagerState.currentPage on each
 * recomposition, so the highlighted dot follows the pager as it moves.
 */
package indicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A row of [pageCount] dots under a pager: the current page's dot in [activeColor], the others in [inactiveColor]. */
@Composable
fun PagerIndicator(
    pagerState: PagerState,
    pageCount: Int,
    modifier: Modifier = Modifier,
    activeColor: Color,
    inactiveColor: Color,
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Page runs from 0 to pageCount minus 1, so a pageCount of 0 draws nothing, and a
        // currentPage at or past pageCount leaves every dot inactive.
        repeat(pageCount) { page ->
            val color = if (page == pagerState.currentPage) activeColor else inactiveColor
            Box(Modifier.size(8.dp).background(color, CircleShape))
        }
    }
}
