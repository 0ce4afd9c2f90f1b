/*
 * Passes every builder with a nonzero type; of type-zero builders, only the first one this
 * instance sees passes.
 */
package app.replay

class FirstCallFilter : Predicate<Builder<*>> {

    private var firstCall: Boolean = true

    override fun apply(value: Builder<*>): Boolean {
        val hasNonZeroType = value.type != 0
        if (hasNonZeroType) return true

        val firstCall = this.firstCall
        this.firstCall = false
        return firstCall
    }
}
