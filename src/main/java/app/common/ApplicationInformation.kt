/*
 * Holds a snapshot of package name, version, API level and installer. The secondary constructor
 * fills it from the Context extensions and the running device's SDK level.
 */
package app.common

import android.content.Context
import android.os.Build

data class ApplicationInformation(
    val packageName: String,
    val versionCode: Long,
    val versionName: String,
    val apiLevel: Int,
    val installer: String
) {
    constructor(context: Context) : this(
        context.packageName,
        context.versionCode,
        context.versionName,
        Build.VERSION.SDK_INT,
        context.getInstallerPackage()
    )
}
