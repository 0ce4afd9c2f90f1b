/*
 * Holds three lists of feature descriptors: for the bottom bar, the profile and all features.
 */
package app.wallet3

import app.feature.FeatureDescriptor

data class FeaturesState(
    val bottomBar: List<FeatureDescriptor>,
    val profile: List<FeatureDescriptor>,
    val allFeatures: List<FeatureDescriptor>
)
