/*
 * Pulses the shared scale twice, each time springing from 1 to 1.2 and back to 1. Every frame
 * value is written into the MutableState by the callback objects.
 */
package activation.ui

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState

internal class PulseAnimation(private val scale: MutableState<Float>) {
    suspend fun run() {
        // Each animate call suspends until its spring settles, so the four legs run strictly in
        // order. The default non-bouncy damping keeps values between 1 and 1.2.
        repeat(2) {
            animate(
                initialValue = 1F,
                targetValue = 1.2f,
                initialVelocity = 0f,
                animationSpec = spring(
                    stiffness = 10_000f
                ),
                block = PulseUpdater(scale)
            )
            animate(
                initialValue = 1.2F,
                targetValue = 1f,
                initialVelocity = 0f,
                animationSpec = spring(
                    stiffness = 10_000f
                ),
                block = PulseResetter(scale)
            )
        }
    }
}
