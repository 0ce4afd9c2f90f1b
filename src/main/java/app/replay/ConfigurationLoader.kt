/*
 * Turns the configuration last saved as JSON in the preference store into a session config holder,
 * loading it once when the object is built.
 */
package app.replay

class ConfigurationLoader(
    private val preferences: PreferencesHolder.PreferenceStore
) {
    var config = loadConfig()

    fun loadConfig(): SessionConfig.SessionConfigHolder? {
        loadSavedConfig()?.let { savedConfig ->
            return SessionConfig.fromJson(savedConfig)
        } ?: run {
            return null
        }
    }

    fun loadSavedConfig(): String? {
        logger.debug("retrieving last config from preferences...")
        val config = preferences.getString(PreferenceKey.RAW_CONFIGURATION_AS_JSON, null)

        // Null and empty strings are treated alike, so the parser never sees an empty string.
        if (config.isNullOrEmpty()) {
            logger.debug("No configuration saved.")
            return null
        } else {
            logger.debug("config is: $config")
        }

        return config
    }

    companion object {
        private val logger = Logger("Configuration")
    }
}
