/*
 * Vibrates once for the given milliseconds. From API 26 it uses VibrationEffect with a fixed
 * amplitude, and below that the older duration call.
 */
package app.common

import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

internal fun Vibrator.vibrate(duration: Long) {
    if (Build.VERSION.SDK_INT >= 26) {
        vibrate(VibrationEffect.createOneShot(duration, 39))
    } else {
        vibrate(duration)
    }
}
