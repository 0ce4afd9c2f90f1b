/*
 * Wraps a dismiss callback as a function object that calls it.
 */
package app.replay

class OverlayDismissAction(val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
