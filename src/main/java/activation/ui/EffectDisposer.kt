/*
 * Sets a SwitchableController to a fixed enabled flag when the DisposableEffect that returns this
 * object leaves composition.
 */
package activation.ui

import androidx.compose.runtime.DisposableEffectResult
import app.systembars.SwitchableController

class EffectDisposer(
    private val controller: SwitchableController,
    private val enabled: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        controller.setEnabled(enabled)
    }
}
