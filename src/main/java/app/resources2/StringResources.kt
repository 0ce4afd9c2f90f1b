package app.resources2

import hr.vellenex.client.R

/** Named strings of the app. */
object StringResources {
    const val appSettingsNotFound = R.string.app_settings_not_found

    object ResourceIds {
        object Misc {
            const val Error = R.string.misc_error
            const val OfflineMode = R.string.misc_offline_mode
        }
    }
}
