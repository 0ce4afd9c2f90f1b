/*
 * Builds the SDK's shared dependencies from an Application. The preference store and configuration
 * come from the SolrarenModule instance for the application context. Device info and the app-state
 * and timing trackers are created new. The feature gate and recording policy come from their
 * factories.
 */
package app.replay

import android.app.Application
import android.util.DisplayMetrics
import com.solraren.android.internal.features.initialize.SolrarenModule

class SdkBootstrap(application: Application) {
    val preferencesStore: PreferencesHolder.PreferenceStore = SolrarenModule.getInstance(application.applicationContext).preferencesStore
    val configuration: ConfigurationLoader = SolrarenModule.getInstance(application.applicationContext).configuration
    val sessionManager: ProjectConfigChooser = ProjectConfigChooser()
    val deviceInfo: DeviceInfo = DeviceInfo(application, DisplayMetrics())
    val appStateTracker: AppStateTracker = AppStateTracker(application)
    val timingTracker: TimingTracker = TimingTracker()
    val featureGate: FeatureGate = FeatureGate.Factory.getInstance()
    val recordingPolicy: RecordingPolicyHolder = RecordingPolicyHolder.Factory.create()
}
