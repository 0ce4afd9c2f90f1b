/*
 * Answers whether a given feature flag is currently on.
 */
package feature.flags

interface FeatureChecker {
    fun isEnabled(feature: FeatureFlag): Boolean
}
