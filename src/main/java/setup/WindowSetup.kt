package setup

import android.app.Activity
import app.analytics.applySystemBarStyle
import app.analytics.enableEdgeToEdge

/** The window set-up under the names that the subvention onboarding calls: edge to edge, then the system bars' style. */
object WindowSetup {
    fun setUpWindow(activity: Activity) = activity.enableEdgeToEdge()

    fun setUpDecor(activity: Activity) = activity.applySystemBarStyle()
}
