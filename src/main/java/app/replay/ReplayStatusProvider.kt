package app.replay

import android.app.Application

/**
 * Resolves the recording policy from stored preferences, device and application state.
 */
class ReplayStatusProvider(
    val preferencesStore: PreferencesHolder.PreferenceStore,
    val application: Application,
    val appPrefsHelper: AppPrefsHelper,
    val deviceInfo: DeviceInfo
) : ReplayStatusPolicy {

    /**
     * Both getters resolve the policy again on every read, building new providers each time.
     */
    override val statusCode: Int
        get() = resolvePolicy().count

    override val isRecordingAllowed: Boolean
        get() = resolvePolicy() != RecordingPolicyDisabled

    /**
     * Providers are tried in order: preferences, then device state, then fallback preferences. The
     * first enabled one wins, and application state can still disable it.
     */
    fun resolvePolicy(): StateProvider {
        val preferencesState = PreferencesStateProvider(preferencesStore)
        var policy: StateProvider = preferencesState
        val deviceState = DeviceStateProvider(preferencesStore, deviceInfo)
        // Falls back to the next provider when the current one is not enabled.
        if (!preferencesState.isEnabled) {
            policy = if (deviceState.isEnabled) deviceState else RecordingPolicyDisabled
        }
        val fallbackState = FallbackPreferencesStateProvider(preferencesStore)
        if (!policy.isEnabled) {
            policy = if (fallbackState.isEnabled) fallbackState else RecordingPolicyDisabled
        }
        val applicationState = ApplicationStateProvider(application, preferencesStore, appPrefsHelper)
        // The application state must also be enabled for the resolved policy to apply.
        return if (!policy.isEnabled || !applicationState.isEnabled) RecordingPolicyDisabled else policy
    }

}
