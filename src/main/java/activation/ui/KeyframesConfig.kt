/*
 * A function object that configures Float keyframes, usable wherever a keyframes builder block is
 * expected.
 */
package activation.ui

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearOutSlowInEasing

// Scale keyframes: overshoot to 1.15 before settling at 1.
private class KeyframesConfig(
    private val duration: Int,
    private val delay: Int,
    private val offset: Int,
) : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>): Unit = with(keyframes) {
        // The start delay is delay plus offset: a delay of 200 and an offset of 50 start after 250
        // ms.
        this.delayMillis = delay + offset
        this.durationMillis = duration
        0f at 100 using FastOutSlowInEasing
        // A duration of 600 puts this peak at 500 ms.
        1.15f at duration - 100 using LinearOutSlowInEasing
        1f at duration
    }
}
