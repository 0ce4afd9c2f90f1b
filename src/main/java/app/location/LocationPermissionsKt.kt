/*
 * Reads location permission state two ways: from a map of permission name to granted flag, or
 * directly from the activity through ContextCompat.
 */
package app.location

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * A permission missing from the map counts as not granted.
 */
val Map<String, Boolean>.fineLocationPermissionGranted: Boolean
    get() = getOrElse(Manifest.permission.ACCESS_FINE_LOCATION) { false }

val Map<String, Boolean>.approximateLocationPermissionGranted: Boolean
    get() = getOrElse(Manifest.permission.ACCESS_COARSE_LOCATION) { false }

fun AppCompatActivity.isFineLocationPermissionGranted(): Boolean {
    return ContextCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * The coarse permission is checked only when the fine one is denied.
 */
fun AppCompatActivity.isLocationPermissionGranted(): Boolean {
    return isFineLocationPermissionGranted() || ContextCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}


/**
 * An empty map yields true, because all() holds when there are no entries.
 */
val Map<String, Boolean>.noPermissionsGranted: Boolean
    get() = this.all { !it.value }
