/*
 * Handles the developer switch that forces session replay quality. It saves the switch, and when
 * the switch is turned off it resets the stored frame rate and image quality to the level resolved
 * from the current configuration and connection type. It then reads the flag back and does one of
 * two things. It either shows both seek bars, loaded with the stored values and given their
 * listeners, or it hides both bars.
 */
package app.replay

import android.view.View
import app.onboarding.ui.SettingKey
import app.resources2.StringResources.ResourceIds
import com.solraren.android.analytics.internal.features.clientmode.ui.settings.components.SolrarenSeekBarPreference

class DeveloperSettingsBinder(
    private val settingsFragment: SettingsFragment,
    private val view: View
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        val viewModel = settingsFragment.settingsViewModel
        // The flag is saved before the sliders are updated, because both visibility checks below
        // read it back from the store instead of using isChecked.
        viewModel.preferencesStore.putBoolean(
            SettingKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL,
            isChecked
        )
        // Turning forcing off replaces any hand-picked frame rate with the default, so forcing it
        // on again starts from the configured level.
        if (!isChecked) {
            val slider1Value = getDefaultQualityLevel(viewModel)
            viewModel.preferencesStore.putInt(
                SettingKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE,
                slider1Value.fps
            )
        }
        // Image quality is stored as the level's ordinal, the same form used as the fallback when
        // it is read below.
        if (!isChecked) {
            val slider2Value = getDefaultQualityLevel(viewModel)
            viewModel.preferencesStore.putInt(
                SettingKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE,
                slider2Value.ordinal
            )
        }

        val frameRateSlider = view.findViewById<SolrarenSeekBarPreference>(ResourceIds.sessionReplayFpsSeekBar)
        val shouldForceFrameRate = viewModel.preferencesStore.getBoolean(
            SettingKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL,
            false
        )

        if (shouldForceFrameRate) {
            val frameRateValue = viewModel.preferencesStore.getInt(
                SettingKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE,
                getDefaultQualityLevel(viewModel).fps
            )
            frameRateSlider.currentValue = frameRateValue
            frameRateSlider.setOnSeekBarChangeListener(
                PreferenceSeekListener(settingsFragment = settingsFragment)
            )
            ViewVisibility.show(frameRateSlider)
        } else {
            ViewVisibility.hide(frameRateSlider)
        }

        val imageQualitySlider = view.findViewById<SolrarenSeekBarPreference>(ResourceIds.sessionReplayImageQualitySeekBar)
        val shouldForceImageQuality = viewModel.preferencesStore.getBoolean(
            SettingKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL,
            false
        )
        if (shouldForceImageQuality) {
            val imageQualityValue = viewModel.preferencesStore.getInt(
                SettingKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE,
                getDefaultQualityLevel(viewModel).ordinal
            )
            imageQualitySlider.currentValue = imageQualityValue
            imageQualitySlider.setOnSeekBarChangeListener(
                ImageQualityListener(settingsFragment = settingsFragment)
            )
            ViewVisibility.show(imageQualitySlider)
        } else {
            ViewVisibility.hide(imageQualitySlider)
        }
    }

    /**
     * Quality level from the current configuration for the current connection type,
     * or the default level when no configuration is available.
     */
    private fun getDefaultQualityLevel(viewModel: SettingsViewModel): QualityLevel {
        val preferencesStore = viewModel.preferencesStore
        val config = viewModel.configurationProvider.currentConfig
        val levelName = if (config != null) {
            // God mode is read from the store and passed to the resolver, so the session replay
            // settings it returns can differ with that flag.
            val godMode = preferencesStore.getBoolean(SettingKey.CLIENT_MODE_GOD_MODE, false)
            val qualitySettings = viewModel.qualityResolver.resolve(config, godMode).sessionReplay
            // Only a connection type equal to 1 selects the Wi-Fi level. Any other value,
            // including unrecognised ones, selects the cellular level.
            if (viewModel.deviceInfo.networkMonitor.getConnectionType() != 1) {
                qualitySettings.recordingQualityCellular
            } else {
                qualitySettings.recordingQualityWifi
            }
        } else {
            QualityLevel.DEFAULT_LEVEL
        }
        return QualityLevel.fromName(levelName)
    }
}
