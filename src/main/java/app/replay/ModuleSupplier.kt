/*
 * Returns ModuleHolder's current module each time it is invoked.
 */
package app.replay

object ModuleSupplier : () -> Any {

    override fun invoke(): Any {
        return ModuleHolder.module
    }
}
