package app.toast

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Pull-to-zoom connection of DSScaffoldWithElasticHeader: a pull down past the top of the content
 * grows [offsetAnimatable] (in dp, half the drag), a push up takes it back first, and a fling
 * settles it back to 0.
 */
class OverscrollSettler(private val coroutineScope: CoroutineScope) : NestedScrollConnection {
    val offsetAnimatable = Animatable(0f)

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (available.y >= 0 || offsetAnimatable.value <= 0f) return Offset.Zero
        val consumed = maxOf(available.y, -offsetAnimatable.value * 2)
        snapTo(offsetAnimatable.value + consumed / 2)
        return Offset(0f, consumed)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (available.y <= 0 || source != NestedScrollSource.UserInput) return Offset.Zero
        snapTo(offsetAnimatable.value + available.y / 2)
        return Offset(0f, available.y)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        offsetAnimatable.animateTo(0f)
        return Velocity.Zero
    }

    private fun snapTo(value: Float) {
        coroutineScope.launch { offsetAnimatable.snapTo(value) }
    }
}
