package q30

import android.app.Activity
import androidx.core.view.WindowCompat

/** Keeps the screen's content between the system bars. */
fun applyWindowSetup(activity: Activity) = WindowCompat.setDecorFitsSystemWindows(activity.window, true)
