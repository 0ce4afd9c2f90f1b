/*
 * Bundles the store, device info and helpers used for recording, and builds both session objects
 * lazily.
 */
package app.replay

import android.app.Application

internal class RecordingDependencies(val preferencesStore: Store, application: Application,
                                     appPrefsHelper: AppPrefsHelper, val deviceInfo: DeviceInfo) {
    /**
     * These properties hold Lazy wrappers, so callers read .value, which constructs the session on
     * first access.
     */
    val preferencesSession = lazy { PreferencesSession(preferencesStore, deviceInfo) }
    val applicationSession = lazy { ReplayStatusProvider(preferencesStore, application, appPrefsHelper, deviceInfo) }
}
