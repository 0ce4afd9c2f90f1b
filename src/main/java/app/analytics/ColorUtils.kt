/*
 * Color helpers: per-channel blending of two ARGB ints, and tinting the two buttons of an
 * AlertDialog with design-system colors.
 */
package app.analytics

import android.content.Context
import android.graphics.Color
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import designsystem.color.ColorResources

object ColorUtils {
    @JvmStatic
    fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        // ratio is the weight of color1. Each channel is truncated, so with ratio 0.25, red 255
        // and red 0 give 63.
        val inverseRatio = 1f - ratio
        val r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio
        val g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio
        val b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio
        val a = Color.alpha(color1) * ratio + Color.alpha(color2) * inverseRatio
        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    /**
     * getButton returns the button only after the dialog has been shown, so this must run after
     * show().
     */
    fun tintDialogButtons(show: AlertDialog, context: Context) {
    show.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ColorResources.dialogPositiveButton))
    show.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ColorResources.dialogNegativeButton))
    }
}
