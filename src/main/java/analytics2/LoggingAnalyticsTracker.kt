/*
 * Implements each analytics event by writing one structured log entry through the tagged logger,
 * made of an event name and a map of attributes. Feature lists are turned into readable titles by
 * resolving each descriptor's title resource against the given Resources, so these entries carry
 * localized text rather than ids. logAppLaunchFailure and deep link errors are logged at error
 * level, and the lack-of-features warning at warning level. All other events are logged at debug
 * level.
 */
package analytics2

import android.content.res.Resources
import app.feature.FeatureDescriptor
import app.logging.TaggedLogger
import app.util.DeepLinkUri
import hr.vellenex.core.errors.NetworkError

class LoggingAnalyticsTracker(
    private val logger: TaggedLogger,
    private val resources: Resources,
) : AnalyticsTracker {
    /**
     * Resolves each descriptor's titleRes in list order, so an empty list gives an empty list of
     * names.
     */
    private fun List<FeatureDescriptor>.toResourceNames() =
        map { resources.getString(it.titleRes) }
    
    override fun logAppLaunchNetworkFailure() {
        logger.debug("app-launch-network-failure")
    }
    
    override fun logAppLaunchFailure(reason: NetworkError) {
        // The NetworkError object itself is stored as the attribute value, not a string built from
        // it.
        logger.error("app-launch-failure", attributes = mapOf(
            "log_data.reason" to reason,
        ))
    }
    
    override fun logAppLaunchSuccess(
        durationMs: Long,
        bottomBarFeatures: List<FeatureDescriptor>,
        profileFeatures: List<FeatureDescriptor>,
    ) {
        logger.debug("app-launch-success", attributes = mapOf(
            "log_data.duration_ms" to durationMs,
            "log_data.features_bottom_bar" to bottomBarFeatures.toResourceNames(),
            "log_data.features_profile" to profileFeatures.toResourceNames(),
        ))
    }
    
    override fun logLackOfFeaturesWarning(
        features: List<FeatureDescriptor>,
    ) {
        logger.warning(
            "bottom_bar_lack_of_features_warning",
            attributes = mapOf("flat_computed_features" to features.toResourceNames()),
        )
    }
    
    override fun logDeeplinkHandling(uriBits: DeepLinkUri) {
        logger.debug("deeplink_handling", attributes = mapOf(
            DEEPLINK_URI to uriBits.toString(),
        ))
    }
    
    override fun logDeeplinkError(
        error: String,
        uriBits: DeepLinkUri,
        hostName: String?,
    ) {
        // hostName may be null, and it is then logged as "null" under its key.
        logger.error("deeplink_error", attributes = mapOf(
            DEEPLINK_URI to uriBits.toString(),
            DEEPLINK_HOSTPATH to hostName.toString(),
            DEEPLINK_ERROR to error,
        ))
    }
    
    override fun logShortcutUsage(featureName: String) {
        logger.debug("key_shortcuts_usage", attributes = mapOf(
            "shortcut" to featureName,
        ))
    }
    
    /**
     * Attribute keys for the deep link events. The URI key is used by both events, and the other
     * two only by the error event.
     */
    private companion object {
        const val DEEPLINK_URI = "deeplink.uri"
        const val DEEPLINK_HOSTPATH = "log_data.deeplink_hostpath"
        const val DEEPLINK_ERROR = "deeplink.error"
    }
}
