/*
 * Creates a new StateHolder per call and serves as a lazy initializer.
 */
package app.replay

object StateHolderFactory : () -> StateHolder {

    override fun invoke(): StateHolder {
        return StateHolder()
    }
}
