/*
 * Shows error or success messages through an in-app toast or a snackbar, chosen by
 * betweenActivity, and opens the store listing or this app's settings screen, logging and falling
 * back when no activity can handle the intent.
 */
package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import android.widget.Toast
import inappmessage.InappToast
import ui.snackbar.SnackbarHelper
import app.logging.Logger
import app.resources2.StringResources

object AppIntents {
    @JvmStatic
    fun showMessage(context: Context?, view: ViewGroup?, message: String, actionMessage: String? = null, action: (() -> Unit)? = null, betweenActivity: Boolean = false) {
        // A null context or view drops the message silently; the toast path uses only context and
        // the snackbar path only view.
        if (context != null && view != null) {
            if (betweenActivity)
                InappToast.create(context).showError(message, actionMessage, action)
            else
                SnackbarHelper.showErrorSnackbar(view, message, actionMessage, action)
        }
    }

    /**
     * Same routing as showMessage, but with success styling and no default arguments.
     */
    @JvmStatic
    fun showNotice(context: Context?, view: ViewGroup?, message: String, actionMessage: String?, action: (() -> Unit)?, betweenActivity: Boolean) {
        if (context != null && view != null) {
            if (betweenActivity)
                InappToast.create(context).showSuccess(message, actionMessage, action)
            else
                SnackbarHelper.showSnackbar(view, message, actionMessage, action)
        }
    }

    @JvmStatic
    fun openStoreListing(context: Context) {
        val packageName = context.getReleasePackageName()
        try {
            // The market: scheme is tried first; without a handler, the exception is logged and
            // the same package id is opened as an https store page.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${packageName}")))
        } catch (e: ActivityNotFoundException) {
            Logger.instance.logException(e)
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")))
        }
    }

    @JvmStatic
    fun openAppSettings(activity: Activity) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: URI selects this app's own details screen.
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.instance.logException(e)
            // When no settings screen can be opened, the user gets a long toast instead.
            Toast.makeText(activity, activity.getString(StringResources.appSettingsNotFound), Toast.LENGTH_LONG).show()
        }
    }
}
