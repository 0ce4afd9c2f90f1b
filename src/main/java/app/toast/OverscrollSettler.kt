package app.toast

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pull-to-zoom of an elastic header: a drag down past the top of the content stretches the header by
 * [offsetAnimatable] (half the drag), a drag up takes the stretch back first, and a fling settles it back to 0.
 */
class OverscrollSettler(private val scope: CoroutineScope) : NestedScrollConnection {
    val offsetAnimatable = Animatable(0f)

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (available.y >= 0 || offsetAnimatable.value <= 0f) return Offset.Zero
        val consumed = maxOf(available.y, -offsetAnimatable.value)
        stretchTo(offsetAnimatable.value + consumed)
        return Offset(0f, consumed)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (available.y <= 0 || source != NestedScrollSource.UserInput) return Offset.Zero
        stretchTo(offsetAnimatable.value + available.y / 2)
        return Offset(0f, available.y)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        offsetAnimatable.animateTo(0f)
        return Velocity.Zero
    }

    private fun stretchTo(value: Float) {
        scope.launch { offsetAnimatable.snapTo(value) }
    }
}
