/*
 * Decides, from a remote update config read on each use and from stored preferences, whether an
 * update exists and whether to prompt, and stores a skipped version.
 */
package app.update

import app.common.ApplicationInformation
import app.prefs.PreferenceKeys
import app.remoteconfig.RemoteKey
import app.remoteconfig.RemoteKeyValues
import hr.vellenex.appupdate.AppUpdateConfig
import util.date.isBeforeOrToday

class AppUpdateChecker(
    applicationInformation: ApplicationInformation,
    remoteKeyValues: RemoteKeyValues,
    prefs: PreferenceKeys
) {

    private val applicationInfo = applicationInformation
    private val remoteConfig = remoteKeyValues
    private val preferences = prefs

    private var updateDismissed = false

    private val updateConfig: AppUpdateConfig?
        get() = remoteConfig.getObject(RemoteKey.AppUpdateConfig, AppUpdateConfig::class.java)

    private val isCurrentVersionSkipped: Boolean
        get() = preferences.skippedVersion().value == requireNotNull(updateConfig?.versionCode)


    /**
     * Example: installed version 40, config version 42 and API level 26 against a minimum of 23
     * gives true if the date check passes; no config gives false.
     */
    fun shouldShowUpdate(): Boolean {
        updateConfig?.let {
            return applicationInfo.versionCode < it.versionCode
                    && applicationInfo.apiLevel >= it.minOsApiLevel
                    && it.date.isBeforeOrToday(true)
        }
        return false
    }

    /**
     * True if an update should be shown AND shouldn't skip the current version AND the
     * update dialog hasn't been dismissed.
     */
    fun shouldPrompt(): Boolean {
        // shouldShowUpdate runs first and returns false without a config, so the requireNotNull
        // inside isCurrentVersionSkipped is only reached once a config was found.
        return shouldShowUpdate()
                && !isCurrentVersionSkipped
                && !updateDismissed
    }

    /**
     * Throws IllegalArgumentException when no update config is available.
     */
    fun skipCurrentVersion() {
        preferences.skippedVersion().value = requireNotNull(updateConfig?.versionCode)
    }
}
