/*
 * Provides a composition local for the current ScreenHost, null when none is provided, and the
 * activity-finishing step that both hosts share.
 */
package app.profile

import android.app.Activity
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val ScreenLocal: ProvidableCompositionLocal<ScreenHost?> = compositionLocalOf { null }

fun closeActivity(activity: Activity, closeScreen: CloseScreen) {
    finishWithResult(activity, closeScreen)
}

private fun finishWithResult(activity: Activity, closeScreen: CloseScreen) {
    // The result is set before finish() so that the caller receives it.
    closeScreen.resultCode?.let { activity.setResult(it, closeScreen.resultData) }
    activity.finish()
}
