/*
 * Enables or disables app components at runtime through the package manager. Callers pass a name
 * relative to the package given at construction. Both public methods prefix that name and build a
 * ComponentName against the application context. Changes use DONT_KILL_APP, so the running process
 * continues.
 */
package app.common

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

class ComponentToggler(
    private val applicationContext: Context,
    private val packageName: String
) {
    private fun applyComponentState(componentName: ComponentName, isEnabled: Boolean) {
        // Writes an explicit state, so after any call the manifest default no longer applies to
        // that component.
        val newState = if (isEnabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        applicationContext.packageManager.setComponentEnabledSetting(
            componentName,
            newState,
            PackageManager.DONT_KILL_APP
        )
    }

    private fun readComponentEnabled(componentName: ComponentName): Boolean {
        // Only an explicit enabled setting reads as true. The default and every other state read
        // as false.
        return when (applicationContext.packageManager.getComponentEnabledSetting(componentName)) {
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> true
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED -> false
            else -> false
        }
    }

    fun setComponentEnabled(componentName: String, enabled: Boolean) {
        applyComponentState(
            ComponentName(
                applicationContext,
                "${packageName}.$componentName"
            ), enabled
        )
    }

    fun isComponentEnabled(componentName: String): Boolean {
        return readComponentEnabled(
            ComponentName(
                applicationContext,
                "${packageName}.$componentName"
            )
        )
    }
}
