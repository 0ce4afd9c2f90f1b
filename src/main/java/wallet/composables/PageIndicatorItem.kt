/*
 * Draws one 8 dp round page dot whose colour follows a PagerState: the dot whose index equals the
 * current page uses the primary text colour, and every other dot uses the unselected indicator
 * colour.
 */
package wallet.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

class PageIndicatorItem(private val pagerState: PagerState) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // currentPage is read during composition, so each dot updates when the current page
        // changes.
        val backgroundColor = if (pagerState.currentPage == index) {
            AppTheme.colors.text.primary
        } else {
            AppTheme.colors.indicator.unselected
        }
        Box(
            modifier = Modifier
                .clip(CircleShape)
                .background(backgroundColor)
                .size(8.dp)
        )
    }
}
