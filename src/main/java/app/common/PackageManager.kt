/*
 * Lets callers pass plain Int flags on every API level. From Android 13 the flags are wrapped into
 * the Long-based flag objects, and below it the deprecated Int overloads are used.
 */
package app.common

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * Always looks up the package of the given context.
 */
fun PackageManager.getApplicationInfoCompat(
    context: Context,
    flags: Int,
): ApplicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getApplicationInfo(
        context.packageName,
        PackageManager.ApplicationInfoFlags.of(flags.toLong()),
    )
} else {
    @Suppress("DEPRECATION")
    getApplicationInfo(
        context.packageName,
        flags,
    )
}

/**
 * A package that is not installed makes PackageManager throw NameNotFoundException.
 */
fun PackageManager.getPackageInfoCompat(
    packageName: String,
    flags: Int,
): PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    getPackageInfo(
        packageName,
        PackageManager.PackageInfoFlags.of(flags.toLong()),
    )
} else {
    @Suppress("DEPRECATION")
    getPackageInfo(
        packageName,
        flags,
    )
}
