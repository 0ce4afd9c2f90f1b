/*
 * Bundles a feature flag source, an event reservoir, a config repository and a new logger of its
 * own.
 */
package app.replay

import app.logging2.TaggedLogger

class SdkDependencies(
    val csApplicationModule: FeatureFlagSource,
    reservoir: EventReservoir.Default,
    val sdkConfigRepository: SdkConfigRepository<ConfigHolder<AnalyticsOptions.AutoTrackConfig>>,
) {
    /**
     * Re-typed with an in-projection, so callers can only put tap event builders into it.
     */
    val reservoir: Reservoir<in TapEvent.Builder<out TapEvent>> = reservoir
    val logger: TaggedLogger = TaggedLogger()
}
