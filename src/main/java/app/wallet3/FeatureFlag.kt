/*
 * A single-method flag interface whose companion shares one instance that always returns false.
 */
package app.wallet3

/**
 * marker indicates features dependent code
 */
fun interface FeatureFlag {
    fun isEnabled(): Boolean

    companion object {
        private val DISABLED = FeatureFlag { false }
        fun getDisabled(): FeatureFlag {
            return DISABLED
        }
    }
}
