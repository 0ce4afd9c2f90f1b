/*
 * Shows smart cards in a horizontal pager whose padding lets neighbouring cards peek in. Each card
 * is scaled by PagerScaleEffect according to its distance from the scroll position. The caller
 * owns the PagerState, and visible toggles a placeholder over every card.
 */
package activation.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.card.ui.SmartCardData
import app.card.ui.SmartCardFrontWithData
import app.ui.common.defaultPlaceholder

@Composable
fun SmartCardsPager(
    cards: List<SmartCardData>,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    page: Int = 0,
    visible: Boolean = false,
) {

    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 20.dp),
        pageSpacing = 10.dp,
    ) { currentPage ->
        val card = cards[currentPage]
        // Keyed on state and index so that each page keeps one effect instance across
        // recompositions.
        val scaleEffect = remember(pagerState, currentPage) {
            PagerScaleEffect(pagerState, currentPage)
        }

        SmartCardFrontWithData(
            smartCardData = card,
            modifier = Modifier
                .graphicsLayer(scaleEffect)
                .fillMaxWidth()
                .defaultPlaceholder(visible),
        )
    }

    // Out-of-range values skip the scroll. For example, page 3 with 3 cards is ignored, as is any
    // page when cards is empty.
    if (page >= 0 && page < cards.size) {
        // Keyed on page, so the jump runs on first composition and again only when page changes.
        // Swipes are not undone by recomposition.
        LaunchedEffect(page) {
            pagerState.scrollToPage(page)
        }
    }
}
