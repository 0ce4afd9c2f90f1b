/*
 * Wraps a no-argument callback as a function object; each invoke call runs the wrapped lambda
 * once.
 */
package app.ui.callbacks

internal class InvokeHandler(private val h: () -> Unit) : () -> Unit {

    override fun invoke() {
        h()
    }
}
