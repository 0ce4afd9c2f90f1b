/*
 * Frame callback for the grow leg: it copies each value into scale and ignores velocity.
 */
package activation.ui

import androidx.compose.runtime.MutableState

internal class PulseUpdater(private val scale: MutableState<Float>) : (Float, Float) -> Unit {
    override fun invoke(value: Float, velocity: Float) {
        scale.value = value
    }
}
