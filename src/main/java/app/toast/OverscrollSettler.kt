package app.toast

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val Damping = 0.5f

/**
 * The pull-to-zoom of DSScaffoldWithElasticHeader: a downward pull that the content cannot scroll
 * stretches the header by half the pull, an upward scroll takes the stretch back before the content
 * scrolls, and letting go settles the stretch back to zero.
 */
class OverscrollSettler(private val scope: CoroutineScope) : NestedScrollConnection {
    /** The stretch that the header and the content are offset by. */
    val offsetAnimatable = Animatable(0f)

    private var stretch = 0f

    private fun stretchTo(value: Float) {
        stretch = value
        scope.launch { offsetAnimatable.snapTo(value) }
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (available.y >= 0f || stretch <= 0f) return Offset.Zero
        val taken = maxOf(available.y * Damping, -stretch)
        stretchTo(stretch + taken)
        return Offset(0f, taken / Damping)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (available.y <= 0f || source != NestedScrollSource.UserInput) return Offset.Zero
        stretchTo(stretch + available.y * Damping)
        return Offset(0f, available.y)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (stretch <= 0f) return Velocity.Zero
        stretch = 0f
        offsetAnimatable.animateTo(0f)
        return available
    }
}
