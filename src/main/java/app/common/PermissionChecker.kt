/*
 * Reports whether the context currently holds a permission, by comparing its check result with
 * PERMISSION_GRANTED.
 */
package app.common

import android.content.Context
import android.content.pm.PackageManager

class PermissionChecker constructor(private val context: Context) {
    fun hasPermission(permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
