/*
 * Picks a session limit from the module's root configuration, using the god-mode entry when a
 * stored client setting enables it, and uses that choice to evaluate feature flags.
 */
package app.replay

import com.solraren.android.internal.features.initialize.SolrarenModule
import app.logging2.TaggedLogger
import preferences.SettingKey

internal fun SolrarenModule.selectProjectConfig(): SessionConfig.SessionLimit? {
    // Defaults to false when the setting is absent, so production is chosen.
    val isGodModeEnabled = SolrarenModule.g().getBoolean(SettingKey.CLIENT_MODE_GOD_MODE, false)
    return SolrarenModule.c().rootConfig?.let {
        TaggedLogger("ConfigurationProjectChooser").run {
            if (isGodModeEnabled) {
                debug("God mode configuration being used")
                it.projectConfigurations.godMode
            } else {
                debug("Production project configuration being used")
                it.projectConfigurations.production
            }
        }
    }
}

/**
 * Helper to know if a feature is enabled, that also extract required preliminary information
 * from the module.
 */
internal fun isFeatureFlagEnabled(module: SolrarenModule?, featureFlagName: String): Boolean {
    // Yields false whenever the module, the selected config or the flag source instance is null.
    return module?.selectProjectConfig()?.let { config ->
        FeatureFlagSource.instance?.let { FeatureFlagEvaluator(it) }?.invoke(
            projectConfig = config,
            featureFlagName = featureFlagName,
        )
    } ?: false
}
