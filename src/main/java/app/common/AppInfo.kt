/*
 * Wraps app-identity lookups and outgoing intents as Context extensions. The installer, version
 * code and version name read the package manager for this app's own package, and
 * ApplicationInformation combines them into one record. The intent helpers build an implicit
 * intent and start it. The directions and email helpers catch a missing handler and log it through
 * Timber instead of letting it propagate.
 */
package app.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import timber.log.Timber

/**
 * Picks the installer API by SDK level. Either source may yield null, which becomes the literal
 * "unknown".
 */
internal fun Context.getInstallerPackage() =
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
            packageManager.getInstallSourceInfo(packageName)
                .installingPackageName

        else -> packageManager.getInstallerPackageName(packageName)
    } ?: "unknown"

internal fun Context.getReleasePackageName(): String = "hr.vellenex.client"

internal val Context.versionCode: Long
    get() = packageManager.getPackageInfoCompat(packageName, 0).let(PackageInfoCompat::getLongVersionCode)

/**
 * A null versionName in the package info yields an empty string.
 */
internal val Context.versionName: String
    get() = packageManager.getPackageInfoCompat(packageName, 0).versionName.orEmpty()

internal fun Context.openDirections(latitude: Double, longitude: Double, label: String) {
    val geoUri = UriHelper().geoUri(latitude, longitude, label)
    try {
        startActivity(Intent(Intent.ACTION_VIEW, geoUri))
    } catch (anfe: ActivityNotFoundException) {
        Timber.e(anfe, "No App found to handle directions intent")
    }
}

internal fun Context.shareText(text: String, chooserLabel: String) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        putExtra(Intent.EXTRA_TEXT, text)
        type = "text/plain"
    }
    // Wrapping the send intent in a chooser shows the app picker with chooserLabel as its title.
    startActivity(Intent.createChooser(intent, chooserLabel))
}

internal fun Context.sendEmail(email: String) {
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:$email")
        putExtra(Intent.EXTRA_EMAIL, email)
    }
    try {
        startActivity(intent)
    } catch (anfe: ActivityNotFoundException) {
        Timber.e(anfe, "No App found to handle email intent")
    }
}

internal fun Context.dialPhone(phoneNumber: String) {
    val intent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNumber")
    }
    startActivity(intent)
}
