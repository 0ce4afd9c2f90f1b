package ui

import android.content.Context
import kotlin.math.roundToInt

/** [dp] density-independent pixels in this screen's pixels. */
fun Context.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density).roundToInt()
