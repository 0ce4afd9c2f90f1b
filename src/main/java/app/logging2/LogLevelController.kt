package app.logging2

import app.logging2.LogManager.LogType
import preferences.PreferencesStore
import preferences.SettingKey

/** Handles switching the log level based on specific prefrence changes */
public class LogLevelController(
    private val loggerNonStatic: LogLevelSetter,
    private val preferencesStore: PreferencesStore
) : PreferencesStore.OnChangeListener {

    /**
     * Registering and applying the level at construction sets a level immediately, without waiting
     * for a preference change.
     */
    init {
        preferencesStore.addListener(this)
        applyLogLevel()
    }

    /** Applies the log level based on the prefereces. */
    private fun applyLogLevel() {
        // VERBOSE_LOG overrides client mode, and with both unset the level is PUBLIC. Client mode
        // requests only INFO, but TaggedLogger.setLogLevel replaces the requested level with
        // VERBOSE when its own store reports client mode active.
        var finalLogLevel = LogType.PUBLIC

        if (preferencesStore.getBoolean(SettingKey.CLIENT_MODE_ACTIVATION_STATE, false)) {
            finalLogLevel = LogType.INFO
        }

        if (preferencesStore.getBoolean(SettingKey.VERBOSE_LOG, false)) {
            finalLogLevel = LogType.VERBOSE
        }

        loggerNonStatic.setLogLevel(finalLogLevel)
    }

    override fun onPreferenceChanged(key: String) {
        // Changes to any other key are ignored.
        when {
            // When:
            // 1. VERBOSE_LOG changes
            // 2. Client mode activation state changes
            SettingKey.VERBOSE_LOG.matches(key) || SettingKey.CLIENT_MODE_ACTIVATION_STATE.matches(
                key
            ) -> {
                applyLogLevel()
            }
        }
    }

    /** Sets the log level for [TaggedLogger] */
    public class LogLevelSetter {

        /**
         * Sets the log level for logging with [TaggedLogger].
         *
         * @param newLogType log type to set
         * @see [TaggedLogger.setLogLevel]
         */
        public fun setLogLevel(newLogType: LogType) {
            TaggedLogger.setLogLevel(newLogType)
        }
    }
}
