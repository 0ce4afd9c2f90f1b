/*
 * Adds a string key to a feature descriptor; equality also requires matching keys, and hashCode
 * adds the key's hash to the base hash.
 */
package app.feature

abstract class FeatureDescriptorWithKey : FeatureDescriptor() {

    abstract val key: String

    val hasKey: Boolean
        get() = key.isNotEmpty()

    override fun equals(other: Any?): Boolean {
        val isKeysEqual = if (other is FeatureDescriptorWithKey) {
            other.key == key
        } else {
            false
        }
        return super.equals(other) && isKeysEqual
    }

    override fun hashCode(): Int {
        return super.hashCode() + key.hashCode()
    }
}
