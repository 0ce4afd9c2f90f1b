/*
 * Adds two Context extensions: one wraps the context in a new ContextHolder, and the other checks
 * a permission against the application context.
 */
package app.replay

import android.content.Context
import android.content.pm.PackageManager

fun Context.createContextHolder(): ContextHolder {
    return ContextHolder(this)
}

fun Context.hasPermission(permission: String): Boolean {
    return applicationContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
