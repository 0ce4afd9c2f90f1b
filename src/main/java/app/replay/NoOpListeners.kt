/*
 * Supplies shared singleton lambdas that ignore their arguments: one maps any view and capture
 * result to ScreenGraphNode.Empty, and the other does nothing.
 */
package app.replay

import android.view.View

/**
 * Holder object for shared no-op listeners.
 */
internal object NoOpListeners {

    /**
     * JvmStatic lets Java callers read these as static members of the object.
     */
    @JvmStatic
    val noOpViewAction: (View, CaptureResult) -> ScreenGraphNode = NoOpViewAction

    @JvmStatic
    val noOpUnitAction: (View, JsonView) -> Unit = NoOpUnitAction

    private object NoOpViewAction : (View, CaptureResult) -> ScreenGraphNode {
        override fun invoke(view: View, captureResult: CaptureResult): ScreenGraphNode {
            return ScreenGraphNode.Empty
        }
    }

    private object NoOpUnitAction : (View, JsonView) -> Unit {
        override fun invoke(view: View, viewInfo: JsonView) = Unit
    }
}
