/*
 * Decides whether data collection may run: telemetry must be on by the feature flag for the
 * resolved project config, and neither the forget-me nor the opt-out preference may be set.
 */
package app.replay

import android.app.Application

import com.solraren.android.internal.features.initialize.SolrarenModule

class DataCollectionGate(
    private val application: Application,
    private val privacyStore: PreferenceStore,
    private val settingsStore: AppPrefsHelper,
) : StateProvider {

    override fun isActive(): Boolean {
        val module = SolrarenModule.getInstance(application.applicationContext)
        val projectConfig = ProjectConfigResolver.selectProjectConfig(module)
        val evaluator = FeatureFlagEvaluator(FeatureFlagSource.getInstance(application))
        // With no resolved project config, telemetry counts as off.
        val telemetryEnabled = projectConfig
            ?.let { evaluator.invoke(it, "telemetry") }
            ?: false

        // Every input is read again on each call.
        val forgetMe = privacyStore.getBoolean(PreferenceKey.FORGET_ME, false)
        val optOut = settingsStore.getBoolean("optout_data_collection", false)

        return telemetryEnabled && !forgetMe && !optOut
    }

    override fun getPriority(): Int = 5
}
