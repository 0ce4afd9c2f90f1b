/*
 * Swaps page content with a horizontal slide whose direction depends on whether the page number
 * rose or fell, so it looks like a pager driven only by the page argument.
 */
package app.coreui.utils

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun StaticHorizontalPager(
    page: Int,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopStart,
    key: (targetState: Int) -> Any = { index -> index },
    label: String = "Steps animation like Pager",
    content: @Composable AnimatedContentScope.(targetState: Int) -> Unit
) {
    // The transition runs when page changes, and contentKey decides whether a change counts as new
    // content; by default each index is its own key.
    AnimatedContent(
        targetState = page,
        transitionSpec = {
            if (initialState < targetState) {
                // Moving forward, for example from 1 to 2, the new page enters from the right
                // (offset +width) while the old one exits to the left (offset -width).
                slideInHorizontally { it } togetherWith
                        slideOutHorizontally { -it }
            } else {
                // Moving back, or when both states are equal, both directions are reversed so the
                // new page comes in from the left.
                slideInHorizontally { -it } togetherWith
                        slideOutHorizontally { it }
            }
        },
        modifier = modifier,
        contentAlignment = alignment,
        contentKey = key,
        label = label,
        content = content
    )
}
