/*
 * Tells whether the app should render dark. A forced night mode gives true, a forced day mode
 * gives false, and any other mode defers to the current configuration's night flag.
 */
package app.common

import android.app.Application
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

val Application.isNightModeEnabled: Boolean
    get() {
        val appCompatMode = AppCompatDelegate.getDefaultNightMode()
        if (appCompatMode != AppCompatDelegate.MODE_NIGHT_NO) {
            return appCompatMode == AppCompatDelegate.MODE_NIGHT_YES ||
                    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
        return false
    }
