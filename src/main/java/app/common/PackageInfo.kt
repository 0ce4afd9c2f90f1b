/*
 * Reads the version code as a Long on all API levels, using longVersionCode from Android P.
 */
package app.common

import android.content.pm.PackageInfo
import android.os.Build

val PackageInfo.versionCodeCompat: Long
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        @Suppress("DEPRECATION")
        longVersionCode
    } else {
        @Suppress("DEPRECATION")
        versionCode.toLong()
    }
