/*
 * Declares the analytics events the app reports about launch results, missing features, deep links
 * and shortcut use, and leaves where each event is sent to the implementations.
 */
package analytics2

import app.feature.FeatureDescriptor
import app.util.DeepLinkUri
import hr.vellenex.core.errors.NetworkError

interface AnalyticsTracker {
    fun logAppLaunchNetworkFailure()
    fun logAppLaunchFailure(reason: NetworkError)
    fun logAppLaunchSuccess(
        durationMs: Long,
        bottomBarFeatures: List<FeatureDescriptor>,
        profileFeatures: List<FeatureDescriptor>,
    )
    
    fun logLackOfFeaturesWarning(
        features: List<FeatureDescriptor>,
    )
    
    fun logDeeplinkHandling(uriBits: DeepLinkUri)
    /**
     * hostName defaults to null, so callers can leave it out.
     */
    fun logDeeplinkError(
        error: String,
        uriBits: DeepLinkUri,
        hostName: String? = null,
    )
    fun logShortcutUsage(featureName: String)
}
