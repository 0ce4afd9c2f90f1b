/*
 * Walks a scrollable range through every integer index and then back to where it began.
 * scrollThroughIndices moves to index 0, steps up to maxIndex, then restores the saved value. Each
 * move calls a scroll callback and polls the range until it reaches the target, under a one-second
 * timeout that throws.
 */
package app.scroll

import android.graphics.Rect
import androidx.compose.ui.semantics.ScrollAxisRange
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import replay.ReplayConfig
import kotlin.math.abs

class ScrollRangeController(
    private val range: ScrollAxisRange,
    private val scrollToIndex: (Int) -> Boolean,
    private val scrollByAction: (Float, Float) -> Boolean,
    private val scrollabeRect: Rect
) : ReplayConfig {
    override val rect: Rect
        get() = scrollabeRect
    override val targetIndex: Int = 0
    override val currentIndexOffset: Int = 0
    private val index
        get() = range.value().toInt()
    private val value
        get() = range.value()
    private val maxIndex
        get() = range.maxValue().toInt()
    private val maxValue
        get() = range.maxValue()

    // TODO: clean these up and combine
    override suspend fun scrollThroughIndices(scrollListener: suspend (Int) -> Unit) {
        // Saved before any movement so a fractional start such as 2.4 can be restored: first index
        // 2, then the 0.4 remainder.
        val startValue = value
        val endIndex = maxIndex
        smoothScrollToIndex(0)
        for (i in 1..endIndex) {
            smoothScrollToIndex(i)
        }
        smoothScrollToValue(startValue)
    }

    private suspend fun smoothScrollToValue(scrollToPos: Float) {
        // Clamped to the range, so 7.5 with a maximum of 5 becomes 5.
        val scrollToPos = scrollToPos.coerceIn(0f, maxValue)
        val scrollToIndex = scrollToPos.toInt()
        if (scrollToIndex != index) {
            smoothScrollToIndex(scrollToIndex)
        }

        // Scale the remaining fraction up so the scroll-by action moves far enough
        val difference = (scrollToPos - value) * 100000
        if (difference != 0f) {
            scrollByAction(0f, difference)
        } else {
            return
        }

        // Wait until the position settles on the target
        withTimeout(1000) {
            do {
                delay(250)
            } while (
                abs(value - scrollToPos) >= 1e-5f
            )
        }
    }

    private suspend fun smoothScrollToIndex(scrollToIndex: Int) {
        val scrollToIndex = scrollToIndex.coerceIn(0, maxIndex)
        this.scrollToIndex(scrollToIndex)
        // If the index never arrives, withTimeout throws and ends the whole pass.
        withTimeout(1000) {
            do {
                delay(10)
            } while (!(index == scrollToIndex || scrollToIndex > maxIndex))
        }
    }
}
