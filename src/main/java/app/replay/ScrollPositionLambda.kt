/*
 * Scrolls a view to a position, using it as the x offset for horizontal targets and as the y
 * offset for vertical or combined targets.
 */
package app.replay

import android.view.View

internal class ScrollPositionLambda(
    private val target: ScrollTarget,
    private val view: View,
    private val position: Int,
) {
    suspend fun run() {
        when (target) {
            is ScrollTarget.LongHorizontal -> view.scrollTo(position, 0)

            is ScrollTarget.LongVertical, is ScrollTarget.LongVerticalHorizontal -> view.scrollTo(
                0,
                position,
            )
        }
    }
}
